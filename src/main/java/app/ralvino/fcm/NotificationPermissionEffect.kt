package app.ralvino.fcm

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import app.ralvino.R

/**
 * On Android 13+ without the notification permission, explains why lead alerts need it and then
 * asks the system. The outcome is not tracked: a refusal simply means no lead notifications.
 */
@Composable
fun NotificationPermissionEffect() {
    val context = LocalContext.current
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {}
    // Decided once per composition of the caller, so the dialog does not return after an answer.
    var showRationale by remember {
        mutableStateOf(
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) !=
                PackageManager.PERMISSION_GRANTED
        )
    }
    if (!showRationale) return
    AlertDialog(
        onDismissRequest = { showRationale = false },
        title = { Text(stringResource(R.string.notification_rationale_title)) },
        text = { Text(stringResource(R.string.notification_rationale_body)) },
        confirmButton = {
            TextButton(onClick = {
                showRationale = false
                launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }) { Text(stringResource(R.string.notification_rationale_allow)) }
        },
        dismissButton = {
            TextButton(onClick = { showRationale = false }) { Text(stringResource(R.string.common_not_now)) }
        },
    )
}
