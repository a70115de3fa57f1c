/*
 * Builds one of several values tied to a MainActivity, chosen by the int tag fixed at
 * construction. Tag 0 reports the activity as fully drawn. Tag 1 wraps the activity's report
 * executor together with a tag-0 instance. Tag 2 makes a ViewModelFactory from the application,
 * the activity and the intent extras. Tag 3 makes a BackDispatcher, and any other tag goes to
 * Intents.create.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import org.amission.MainActivity;

public final class ActivityInitializer implements ValueProvider2 {
    public final int i;
    public final MainActivity activity;

    public ActivityInitializer(MainActivity mainActivity, int i) {
        this.i = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object provideValue() {
        int i = this.i;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                mainActivity.reportFullyDrawn();
                return Unit.INSTANCE;
            case 1:
                // The nested tag-0 instance means the MapController's callback ends in
                // reportFullyDrawn on the same activity.
                return new MapController(mainActivity.reportFullyDrawnExecutor, new ActivityInitializer(mainActivity, 0));
            case 2:
                // A missing intent gives null extras rather than an exception.
                return new ViewModelFactory(mainActivity.getApplication(), mainActivity, mainActivity.getIntent() != null ? mainActivity.getIntent().getExtras() : null);
            case 3:
                BackDispatcher dispatcher = new BackDispatcher(new MainActivityAction(mainActivity, 1));
                // Below API 33 the dispatcher is returned without any lifecycle observer being
                // added.
                if (Build.VERSION.SDK_INT < 33) {
                    return dispatcher;
                }
                // Registration has to happen on the main thread.
                if (BluetoothSupport.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                    mainActivity.lifecycleRegistry.addObserver(new DrawListener(dispatcher, mainActivity));
                } else {
                    // Off the main thread the registration is posted to the main looper, so the
                    // dispatcher is returned before the observer is actually added.
                    new Handler(Looper.getMainLooper()).post(new FlowUpdateTask(1, mainActivity, dispatcher));
                }
                return dispatcher;
            default:
                return Intents.create(mainActivity);
        }
    }
}
