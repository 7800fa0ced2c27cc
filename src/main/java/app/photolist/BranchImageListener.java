package app.photolist;

/**
 * 이미지 수신결과 처리를 위한 Listener
 */
public interface BranchImageListener {
    /**
     * errorCode -1 marks an empty list; other codes come from the failed request.
     */
    void onBranchImageResult(BranchImageAdapter adapter, int errorCode, String errorMsg);
}
