package com.qualavik.appframework.pattern;

/**
 * 명령 종료 처리기에 외부 데이터를 함께 넘겨야 할 때 사용하는 리스너.
 * <pre>
 *     - 생성자로 넘긴 데이터를 onCommandCompleted()에서 {@link DataListener#getData()}로 꺼내 쓴다.
 *     - 이 클래스를 확장하고, onCommandCompleted() 메소드를 override 해야 사용 가능하다(abstract class)
 * </pre>
 *
 */
public abstract class DataListener implements OnCommandCompletedListener {
    /**
     * Set at construction and separate from the completed command's own getData().
     */
    public Object data;
    public DataListener(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public abstract void onCommandCompleted(Command cmd);

}
