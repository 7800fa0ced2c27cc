package app.launcher;

/**
 * 스크린 레코더 상태
 */
public enum RecordingState {
    /**
     * The lifecycle runs Closed, then the permission checks, Opened, then Recording; stopRecord
     * returns to Opened.
     */
    Closed,  // 닫힘 상태
    CheckOverlayPermission,  // Overlay 권한 체크 상태
    AcquiringProjection, // 스크린캡쳐권한 요청 상태 - 권한 승인 전
    Opened,  // 열림 상태 - 스크린캡쳐권한이 확보되어 있다. 캡쳐는 시작하지 않은 상태이다
    Recording, // 녹화 상태 - 녹화가 시작되어 있다
}
