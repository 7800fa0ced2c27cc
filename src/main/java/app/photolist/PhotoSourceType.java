package app.photolist;

/**
 * 사진을 로드하는 방식
 */
public enum PhotoSourceType {
    /**
     * Parcels carry this as an ordinal byte, so the constant order must stay stable.
     */
    WallPaper,  // 배경 이미지
    Sticker,    // 스티커
    Album,      // 사진첩
}
