package org.amission

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelProvider
import unnamed.MainScreen
import unnamed.MissionViewModel

class MainActivity : ComponentActivity() {
    lateinit var viewModel: MissionViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory is given this activity's application: the default one keeps the first it saw.
        viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application))[MissionViewModel::class.java]
        setContent { MainScreen(viewModel) }
    }
}
