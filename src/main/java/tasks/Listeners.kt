package tasks

import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener

/** Play services' task listeners, under the names the code imports. */
typealias SuccessListener = OnSuccessListener<Any?>

typealias CanceledListener = OnCanceledListener

typealias FailureListener = OnFailureListener
