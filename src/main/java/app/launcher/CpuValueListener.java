package app.launcher;

/**
 * CPU 지표값 변화 콜백
 */
public interface CpuValueListener {

	/**
	 * CPU 지표값이 새로 기록되었을 때 불려진다
	 * @param cpuUsage 지표값
	 */
	void onNewCPUValue(float cpuUsage);

}
