package unnamed

import android.content.Context
import android.os.LocaleList
import android.view.textclassifier.TextClassification
import android.view.textclassifier.TextClassifier
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.TextRange
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.CoroutineContext

class TextClassificationCache(
    private val scopeContext: CoroutineContext,
    @JvmField val context: Context,
    private val prefs: PrefsStore,
    private val locales: TextLocaleList?,
) {
    private val cached = mutableStateOf<CachedClassification?>(null)
    private val mutex = Mutex()
    private val lock = Any()

    var textClassifier: TextClassifier? = null

    @JvmField var fieldKind: TextFieldKind = TextFieldKind.EditableText

    @JvmField var classifier: TextClassifier? = null

    // The configured locales, or the first current platform locale when none are configured.
    private fun defaultLocales(): LocaleList {
        if (locales != null) {
            // Configured locales keep their order in the list.
            return LocaleList(*locales.entries.map { it.locale }.toTypedArray())
        }
        // Uses only the first platform locale and assumes the platform list has at least one
        // entry.
        return LocaleList(PlatformLocales.fastGetLocales().entries[0].locale)
    }

    /**
     * Classifies [text] in [range] unless the cached result is for the same text and range. The
     * classifier runs outside the lock; only reading and storing the cached result are locked.
     */
    suspend fun classify(
        text: CharSequence,
        range: TextRange,
        classifier: TextClassifier,
    ) {
        mutex.withLock {
            val value = cached.value
            // Both checks use equals, so the text must compare equal as a CharSequence, not just
            // hold the same characters.
            if (value != null && range == value.range && text == value.text) {
                return
            }
        }
        // Callers running at the same time can both miss the cache and both classify; the last to
        // finish overwrites the cached result.
        val classification = classifier.classifyText(
            TextClassification.Request.Builder(text, range.start, range.end)
                .setDefaultLocales(defaultLocales())
                .build())
        mutex.withLock {
            cached.value = CachedClassification(text, range, classification)
        }
    }
}
