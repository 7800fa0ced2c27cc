package com.qualavik.appframework.pattern;

/** 이벤트 전파를 위한 옵저버 인터페이스
 * <pre>
 *  이벤트 처리가 필요한 클래스에서 구현하면 됩니다.
 * </pre>
 */

public interface EventObserver {
	/** 이벤트를 전달할 때 호출되는 콜백 함수
	 * @param event_id 이벤트 ID
	 * @param event_data 이벤트 발생에 따른 데이터
	 */
    void onEventDispatched(int event_id, Object event_data);
}
