// Stand-in for Anko (org.jetbrains.anko): view lookup by id.
package org.jetbrains.anko

import android.app.Activity
import android.view.View

inline fun <reified T : View> Activity.find(id: Int): T = findViewById<View>(id) as T
