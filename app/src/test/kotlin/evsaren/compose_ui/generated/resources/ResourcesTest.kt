/*
 * Fills maps with every generated string and plural accessor. For each of en, es and pt, it sets
 * the JVM default locale, resolves each accessor through the system resource environment, and
 * reads by reflection the raw bytes its item points at, to confirm that key and text agree.
 * Drawables are loaded once in the current environment and must parse as vector images. The
 * default locale is put back in finally, so later tests see the original one.
 */
package evsaren.compose_ui.generated.resources

import androidx.compose.ui.unit.Density
import java.util.Base64
import java.util.Locale
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.Resource
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.decodeToImageVector
import org.jetbrains.compose.resources.getDrawableResourceBytes
import org.jetbrains.compose.resources.getPluralString
import org.jetbrains.compose.resources.getString
import org.jetbrains.compose.resources.getSystemResourceEnvironment

/**
 * Reads every string, plural and drawable through the built accessors in each language, and checks
 * that the record each accessor points at carries its own key.
 */
@OptIn(InternalResourceApi::class, ExperimentalResourceApi::class)
class ResourcesTest {
    /**
     * All three collectors write into one map keyed by resource name, and those keys are then
     * compared with the second field of each record.
     */
    private val strings = mutableMapOf<String, StringResource>().apply {
        _collectCommonMainString0Resources(this)
        _collectCommonMainString1Resources(this)
        _collectCommonMainString2Resources(this)
    }
    private val plurals = mutableMapOf<String, PluralStringResource>().apply {
        _collectCommonMainPlurals0Resources(this)
    }

    @Test
    fun everyStringAndPluralResolvesToItsOwnRecordInEachLanguage() = runBlocking {
        // Locale.setDefault changes state for the whole JVM, so the original is kept here and
        // restored in finally.
        val default = Locale.getDefault()
        try {
            for (language in listOf("en", "es", "pt")) {
                Locale.setDefault(Locale.forLanguageTag(language))
                // Fetched inside the loop so that it reflects the locale that was just set.
                val environment = getSystemResourceEnvironment()
                for ((key, resource) in strings) {
                    val text = getString(environment, resource)
                    assertTrue(text.isNotBlank(), "$language $key is blank")
                    // The record must read ["string", key, text]. A matching text stored under
                    // another key, or an item of another language, fails here.
                    assertEquals(listOf("string", key, text), record(resource, language), "$language $key")
                }
                for ((key, resource) in plurals) {
                    // In en, es and pt, 1 and 5 fall into different plural forms (one and other),
                    // so both forms must keep their "%s" placeholder.
                    for (count in listOf(1, 5)) {
                        assertTrue(getPluralString(environment, resource, count).contains("%s"), "$language $key $count")
                    }
                    // Only type and key are compared for plurals, because record leaves their
                    // remaining parts undecoded.
                    assertEquals(listOf("plurals", key), record(resource, language).take(2), "$language $key")
                }
            }
        } finally {
            Locale.setDefault(default)
        }
    }

    @Test
    fun everyDrawableIsAVector() = runBlocking {
        val drawables = mutableMapOf<String, org.jetbrains.compose.resources.DrawableResource>()
        _collectCommonMainDrawable0Resources(drawables)
        val environment = getSystemResourceEnvironment()
        for ((key, resource) in drawables) {
            // Density(1f) affects only how sizes are scaled. A non-empty root shows that the bytes
            // parsed into at least one vector node.
            val vector = getDrawableResourceBytes(environment, resource).decodeToImageVector(Density(1f))
            assertTrue(vector.root.size > 0, key)
        }
    }

    /** The record the accessor's item for [language] points at: type, key and decoded text. */
    private fun record(resource: Resource, language: String): List<String> {
        val items = field<Set<ResourceItem>>(resource, Resource::class.java, "items")
        // The item qualified with the language wins. Otherwise single() needs exactly one item
        // without qualifiers and throws on none or on several.
        val qualified = items.firstOrNull { LanguageQualifier(language) in field<Set<Any>>(it, ResourceItem::class.java, "qualifiers") }
        val item = qualified ?: items.single { field<Set<Any>>(it, ResourceItem::class.java, "qualifiers").isEmpty() }
        val path = field<String>(item, ResourceItem::class.java, "path")
        val offset = field<Long>(item, ResourceItem::class.java, "offset").toInt()
        val size = field<Long>(item, ResourceItem::class.java, "size").toInt()
        // Reads the whole file and then slices out the item. The !! fails the test when the path
        // is not on the test classpath.
        val bytes = javaClass.classLoader.getResourceAsStream(path)!!.use { it.readBytes() }
        // Record fields are split on "|". A "string|key|text" record has its third part
        // Base64-decoded to UTF-8 text.
        val parts = bytes.copyOfRange(offset, offset + size).decodeToString().split("|")
        return if (parts[0] == "string") {
            listOf(parts[0], parts[1], Base64.getDecoder().decode(parts[2]).decodeToString())
        } else {
            parts
        }
    }

    /**
     * getDeclaredField does not search superclasses, so callers pass the class that declares the
     * field. Because the cast is unchecked, a wrong T only fails where the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> field(owner: Any, type: Class<*>, name: String): T =
        type.getDeclaredField(name).apply { isAccessible = true }.get(owner) as T
}
