// Stand-in for Firebase, which can't be had here: initialising logs under "FirebaseApp".
package com.google.firebase

import android.content.Context
import android.util.Log

class FirebaseApp private constructor() {
    companion object {
        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp {
            Log.i("FirebaseApp", "initialized for ${context.packageName}")
            return FirebaseApp()
        }
    }
}
