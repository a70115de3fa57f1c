package unnamed

import android.view.textclassifier.TextClassification
import android.view.textclassifier.TextClassificationContext
import androidx.compose.ui.text.TextRange

// The smallest declarations of library internals that merged recovered classes reach.

/** A dialog that a coroutine shows (MapTaskCoroutine mode 0). */
interface ShowableDialog {
    fun show()
}

/** The kind of text field a text classifier session is made for. */
enum class TextFieldKind { EditableText, StaticText }

object ClassifierCompat {
    @JvmStatic fun prepare() {}
    @JvmStatic fun contextBuilder(packageName: String, widgetType: String): TextClassificationContext.Builder =
        TextClassificationContext.Builder(packageName, widgetType)
}

object Logger {
    @JvmStatic fun unreachable(): Unit = throw NoWhenBranchMatchedException()
}

class PrefsStore

class ELedger(val entries: List<ELocale>)

class ELocale(val locale: java.util.Locale)

class CachedClassification(val text: CharSequence, val range: TextRange, val classification: TextClassification)

object PlatformLocales {
    fun fastGetLocales(): ELedger = ELedger(listOf(ELocale(java.util.Locale.getDefault())))
}
