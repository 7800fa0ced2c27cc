package app.pet;

/**
 * Receives the tag body lowercased and without its brackets.
 */
public interface BalloonTagDecoder {
	/*
	 * 메시지에 포함된 태그를 (태그 문법은 [] 내의 문자열) 실제 텍스트로 바꿔주는 처리. 만일 변환된 문자열에 또 다른 태그가 포함되어 있으면 해당 태그도 변환함.
	 */
	public String decodeBalloonTag(String tagBody);
}
