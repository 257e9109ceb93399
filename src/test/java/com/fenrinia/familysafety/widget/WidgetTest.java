/*
 * Checks the home-screen widget: that Widget is declared to receive widget updates, and that
 * WidgetUpdateTask fills the RemoteViews with the last sync time and two click targets. The built
 * RemoteViews are applied to a real view, so the test can read the text and click the panic and
 * app areas, which start WidgetDialogPanic and SplashScreen.
 */
package com.fenrinia.familysafety.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.storage.Db;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.ui.SplashScreen;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetTest {

	@Test
	public void theWidgetShowsTheLastSyncAndOpensTheAppAndThePanicScreen() {
		Db.reset();
		Application app = RuntimeEnvironment.getApplication();
		PreferenceStore settings = SettingsFactory.create(app);
		// Asking for receivers of ACTION_APPWIDGET_UPDATE in this package shows that Widget is
		// declared as the widget's receiver.
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(
				new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName()), PackageManager.GET_META_DATA);
		assertEquals(Widget.class.getName(), receivers.get(0).activityInfo.name);
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		int id = shadowOf(manager).createWidget(Widget.class, R.layout.widget);

		WidgetUpdateTask task = new WidgetUpdateTask((Widget) shadowOf(manager).getAppWidgetProviderFor(id), app, manager);
		// With no readingsLastSyncTime stored, the text is has_no_last_sync.
		task.run();
		View view = task.remoteViews.apply(app, new FrameLayout(app));
		assertEquals(app.getString(R.string.has_no_last_sync), ((TextView) view.findViewById(R.id.tvWidgetLastUpdate)).getText());

		// Seconds since the epoch; running the task again rebuilds the views from the new value.
		settings.set("readingsLastSyncTime", "1700000000");
		task.run();
		view = task.remoteViews.apply(app, new FrameLayout(app));
		String shown = ((TextView) view.findViewById(R.id.tvWidgetLastUpdate)).getText().toString();
		// Only the end is compared, the local time shown as, for example, 14h05m; the seconds are
		// multiplied by 1000 because Date takes milliseconds.
		assertTrue(shown, shown.endsWith(new SimpleDateFormat("HH'h'mm'm'").format(new Date(1700000000000L))));

		view.findViewById(R.id.llWidgetBtnPanic).performClick();
		assertEquals(WidgetDialogPanic.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		view.findViewById(R.id.llWidgetApp).performClick();
		assertEquals(SplashScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
