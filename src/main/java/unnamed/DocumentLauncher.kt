package unnamed

import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityOptionsCompat

/** The system file picker (OpenDocument) as the recovered code names it; ActionRunner case 12 opens it for any file type. */
class DocumentLauncher(private val real: ActivityResultLauncher<Array<String>>) : ActivityResultLauncher<Array<String>>() {
    override fun launch(input: Array<String>, options: ActivityOptionsCompat?) = real.launch(input, options)

    override fun unregister() = real.unregister()

    override val contract get() = real.contract
}
