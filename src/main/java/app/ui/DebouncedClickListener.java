package app.ui;

import android.os.SystemClock;
import android.view.View;

/**
 * Subclasses put their click handling in handleOnClick; this class only decides whether a click
 * passes through.
 */
public abstract class DebouncedClickListener implements View.OnClickListener
{
    public static final long MinClickInterval = 500;
    public long lastClickTime;



    /*
     * [ 오버라이드: View.OnClickListener ] 클릭 이벤트 처리
     */
    // 터치 이벤트에 대한 처리
    @Override
    public void onClick(View v)
    {
        long currentClickTime = SystemClock.elapsedRealtime();
        long elapsedTime = currentClickTime - this.lastClickTime;
        // The time is recorded even for rejected clicks, so taps kept under 500 ms apart stay
        // blocked until a 500 ms gap occurs.
        this.lastClickTime = currentClickTime;

        // 연속 클릭을 막기 위한 클릭 지연시간
        if (elapsedTime < MinClickInterval) return;

        // 실제 클릭 콜백
        this.handleOnClick(v);
    }



    /*
     * [ 실제 터치 이벤트 발생 시 호출되는 콜백 ] 이 함수는 메인 스레드로 호출
     */
    public abstract void handleOnClick(View v);



    /*
     * [ 마지막 클릭 시간 지정 ] 현재 시간을 마지막 클릭 시간으로 기록
     */
    public void setLastClickTime()
    {
        // Any click within 500 ms after this call is ignored.
        this.lastClickTime = SystemClock.elapsedRealtime();
    }
}
