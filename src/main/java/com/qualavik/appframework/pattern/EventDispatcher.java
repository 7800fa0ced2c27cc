package com.qualavik.appframework.pattern;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 이벤트 전파를 위한 Event Dispatcher 클래스입니다.
 * <pre>
 * ** 사용법
 *  registerObserver(),unregisterObserver() 함수를 이용해서 이벤트 옵저버를 등록/해제합니다.
 *  이벤트 발생을 알릴 때는, dispatchEvent() 함수를 호출하며, 등록된 옵저버의 이벤트 처리기가 호출됩니다.
 * </pre>
 */

public final class EventDispatcher {
    /**
     * Created lazily by getInstance(); free() only drops the reference, so the next getInstance()
     * starts with no observers.
     */
    public static EventDispatcher instance = null;

    public HashMap observers;

    /** 이벤트 dispatcher 객체를 해제합니다. */
    public final static void free() {
        instance = null;
    }


    /** 이벤트 dispatcher 객체를 반환합니다.(싱글톤) */
    public final static EventDispatcher getInstance() {
        if (instance == null) {
            EventDispatcher obj = instance = new EventDispatcher();
            obj.observers = new HashMap();
        }
        return instance;
    }

    /**
     * 이벤트 dispatcher 객체를 close 합니다.(등록된 옵저버 리스트를 모두 삭제합니다)
     */
    public void close() {
        // Empties the map but keeps this instance usable for new registrations.
        observers.clear();
    }

	/** 이벤트 Dispatcher를 통해 이벤트를 전달합니다.
	 * @param event_id 이벤트 ID
	 * @param event_data 이벤트와 함께 전달될 데이터
	 */
    public void dispatchEvent(int event_id, Object event_data) {
        Integer event_id_obj = new Integer(event_id);
        ArrayList arr = (ArrayList) observers.get(event_id_obj);
        if (arr != null) {
            // Dispatch walks a snapshot, so observers may register or unregister during a callback
            // without affecting this pass.
            EventObserver[] obs = (EventObserver[]) arr.toArray(new EventObserver[0]);
            for (int i = 0; i < obs.length; i++) {
                obs[i].onEventDispatched(event_id, event_data);
            }
        }
    }

	/** 특정 이벤트를 처리하는 Observer를 등록합니다.
	 * @param event_id 이벤트 ID
	 * @param obser 옵저버
	 */
    public void registerObserver(int event_id, EventObserver obser) {
        Integer event_id_obj = new Integer(event_id);
        ArrayList arr = (ArrayList) observers.get(event_id_obj);
        if (arr == null) {
            arr = new ArrayList();
            observers.put(event_id_obj, arr);
        }
        // Duplicates are kept: an observer added twice is called twice per event and must be
        // removed twice.
        arr.add(obser);
    }

	/** 특정 이벤트를 처리하는 Observer를 제거합니다.
	 * @param event_id 이벤트 ID
	 * @param obser 옵저버
	 */
    public void unregisterObserver(int event_id, EventObserver obser) {
        Integer event_id_obj = new Integer(event_id);
        ArrayList arr = (ArrayList) observers.get(event_id_obj);
        if (arr != null) {
            arr.remove(obser);
            if (arr.size() == 0) {
                // Empty lists are removed, so the map holds only ids that still have observers.
                observers.remove(event_id_obj);
            }
        }
    }

}
