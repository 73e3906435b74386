/*
 * Routes events by integer type to registered java.util.Observer instances through one shared
 * Handler. sendEvent posts a Message; handleMessage later runs on the Handler's thread and
 * notifies each entry registered for that type. Each entry has its own Observable, so an
 * observer's update receives that notifier and the event object.
 */
package app.util;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class MessageDispatcher implements Handler.Callback {
    public static MessageDispatcher instance;
    public ArrayList<ObserverEntry> observers = new ArrayList<>();
    /**
     * Built with the calling thread's Looper, so the first getInstance call must happen on a
     * thread that has one, and all observer callbacks run on that thread.
     */
    public Handler handler = new Handler(this);

    public static synchronized MessageDispatcher getInstance() {
        if (instance == null) {
            instance = new MessageDispatcher();
        }
        return instance;
    }

    public void sendEvent(int msgType, Object obj) {
        synchronized (this) {
            Message message = new Message();
            message.what = msgType;
            message.obj = obj;
            handler.sendMessage(message);
        }
    }

    public void addObserver(int msgType, Observer observer) {
        if (observers == null) {
            return;
        }

        synchronized (this) {
            // Adding the same observer twice for a type creates two entries, so it is then
            // notified twice per event.
            ObserverEntry obsrvEntry = new ObserverEntry();
            obsrvEntry.what = msgType;
            obsrvEntry.observer = observer;
            ChangeNotifier notifier = new ChangeNotifier();
            notifier.addObserver(observer);
            obsrvEntry.notifier = notifier;
            observers.add(obsrvEntry);
        }
    }

    public void removeObserver(int msgType, Observer observer) {
        if (observers == null) {
            return;
        }

        synchronized (this) {
            int i = 0;
            // The index advances only when nothing was removed, because a removal shifts the next
            // entry into slot i; every matching entry is removed.
            while (i < observers.size()) {
                ObserverEntry obsrvEntry = observers.get(i);
                if (obsrvEntry.what == msgType && obsrvEntry.observer.equals(observer)) {
                    observers.remove(obsrvEntry);
                } else {
                    i++;
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (observers == null) {
            return false;
        }

        synchronized (this) {
            // Iterates over a copy so an observer that adds or removes entries during its callback
            // does not disturb this loop.
            for (ObserverEntry obsrv : new ArrayList<>(observers)) {
                if (obsrv.what == msg.what) {
                    obsrv.notifier.setChanged();// notifyObservers only delivers when marked as changed
                    obsrv.notifier.notifyObservers(msg.obj);
                }
            }
        }
        return false;
    }

    public class ObserverEntry {
        public int what;
        public Observer observer;
        public ChangeNotifier notifier;
    }

    public class ChangeNotifier extends Observable {
        @Override
        public void setChanged() {
            super.setChanged();
        }
    }
}
