/*
 * Sets up the app's single screen: onCreate obtains the MissionViewModel for this activity and
 * then hands the whole window to Compose.
 */
package org.amission

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.currentComposer
import androidx.lifecycle.ViewModelProvider
import unnamed.Composer
import unnamed.MissionScreenLambda
import unnamed.MissionViewModel

class MainActivity : ComponentActivity() {
    lateinit var viewModel: MissionViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory is given this activity's application: the default one keeps the first it saw.
        viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application))[MissionViewModel::class.java]
        // The screen lambda is invoked by hand inside MaterialTheme. The real current composer is
        // wrapped with Composer.wrap before it is passed, and the change flags are 0.
        setContent { MaterialTheme { MissionScreenLambda(6).invoke(Composer.wrap(currentComposer), 0) } }
    }
}
