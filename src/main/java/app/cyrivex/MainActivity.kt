package app.cyrivex

import android.os.Build
import android.os.Bundle

import unnamed.BaseActivity

class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme);
        super.onCreate(null)
    }

    override fun invokeDefaultBackPressed() {
        // On API 30 and below, back sends the task to the background instead of finishing the root
        // activity.
        if (Build.VERSION.SDK_INT <= 30) {
            if (!moveTaskToBack(false)) {
                // For non-root activities, use the default implementation to finish them.
                super.invokeDefaultBackPressed()
            }
            return
        }
        super.invokeDefaultBackPressed()
    }
}
