// Stand-in for the notification-ad SDK, which is not rebuilt here: it only logs the alarm asked for.
package ads.home.system;

import android.content.Context;
import android.util.Log;

public class NotificationAd {
	public void setAlarm(Context context, int interval) {
		Log.d("NotificationAd", "alarm set: " + interval);
	}
}
