/*
 * Resolves dot-separated translation keys against a nested map tree whose inner nodes are maps and
 * whose leaves are either strings or per-language maps keyed by tags such as "en" or "zh-Hant-TW".
 * findTranslation walks the tree. When it reaches a per-language map, it hands that map to
 * lookupWithFallback for an explicit language, or otherwise to pickTranslation, which orders
 * candidates from the active event's languages or the device locale. The public methods chain
 * several findTranslation calls over customTranslations and the bundled DefaultTranslations,
 * treating a result equal to the raw key as a miss and moving on to the next source. The tree is
 * read from customTranslations on every call, so replacing that map takes effect at once.
 */
package translation

import android.text.TextUtils
import java.util.Locale
import o.EventSession
import o.LocaleUtils

class Translator {
    /**
     * Overrides the bundled tree whenever non-empty; an empty map, the initial value, makes
     * translationTree return DefaultTranslations instead.
     */
    @JvmField
    var customTranslations: Map<String, Any> = HashMap()

    @Deprecated("Use find", ReplaceWith("find"))
    fun translateFor(rawKey: String, countryCode: String): String {
        // Uses the sub-tree stored under countryCode as the whole tree, so keys are resolved
        // relative to that node and the language is picked through pickTranslation with event
        // languages allowed.
        val translationMap = translationTree[countryCode] as Map<String, Any>
        return findTranslation(rawKey, translationMap, null, false)
    }

    fun translateSimple(rawTranslationKey: String?): String {
        return translate(rawTranslationKey)
    }

    /**
     * Returns an empty string for a null key; otherwise it returns the resolved text, or the key
     * itself when neither tree has it.
     */
    fun translate(rawTranslationKey: String?, vararg args: Any?): String {
        if (rawTranslationKey == null) {
            return ""
        }

        val tree = translationTree
        var translation = findTranslation(rawTranslationKey, tree, null, false)
        // Equality with the key is findTranslation's miss signal; the retry against the bundled
        // tree passes true, so a per-language map there is resolved by device locale rather than
        // by event languages.
        if (translation == rawTranslationKey) {
            translation = findTranslation(rawTranslationKey, DefaultTranslations.getTranslations(), null, true)
        }

        // Formatting runs only when arguments are given, so translateSimple and other
        // argument-free calls return a translation containing a literal % untouched.
        return if (args.isNotEmpty()) {
            String.format(translation, *args)
        } else {
            translation
        }
    }

    /**
     * Builds "language-COUNTRY" from the device, with Chinese expanded to a script subtag: a
     * device tagged zh-Hant-TW yields "zh-Hant-TW", and a plain en_US locale yields "en-US".
     */
    private fun systemLanguageTag(): String {
        var language = LocaleUtils.getSystemIso639Language()

        if (language.equals("zh", ignoreCase = true)) {
            val country = Locale.getDefault().country
            if (Locale.getDefault().toLanguageTag().lowercase().contains("Hant".lowercase()) == true) {
                language = "zh-Hant"
            } else if (Locale.getDefault().toLanguageTag().lowercase().contains("Hans".lowercase()) == true) {
                language = "zh-Hans"
            } else if ("HK".equals(country, true) == true || "TW".equals(country, true) == true || "MO".equals(country, true) == true) {
                language = "zh-Hant"
            } else {
                language = "zh-Hans"
            }
        }

        return language + "-" + Locale.getDefault().country
    }

    // Get event languages: lowercase them and place the one matching the system at the top
    private val eventLanguages: List<String>
        get() {
            if (EventSession.getInstance().activeEvent == null) {
                return listOf()
            } else {
                val languages = EventSession.getInstance().activeEvent!!.languages.map {
                    it.lowercase(Locale.getDefault())
                }

                // put best matching language on top
                val languagesToUse = languages.toMutableList()
                val tag = systemLanguageTag().lowercase(Locale.getDefault())
                // A single event language is returned even when it does not match the device at
                // all.
                if (languagesToUse.size == 1) {
                    return languagesToUse
                }
                // Example: a device tag "de-de" with event languages [en, de-de] gives [de-de,
                // en].
                if (languagesToUse.contains(tag)) {
                    languagesToUse.remove(tag)
                    languagesToUse.add(0, tag)
                    return languagesToUse
                }
                // Chinese tags match only with their script: "zh-hant-tw" (length 10) is cut to
                // "zh-hant", a bare "zh" entry is never considered, and English is not tried in
                // this branch.
                if (tag.startsWith("zh")) {
                    if (tag.length > 6) {
                        val tagWithoutRegion = tag.substring(0, tag.length - 3)
                        if (languagesToUse.contains(tagWithoutRegion)) {
                            languagesToUse.remove(tagWithoutRegion)
                            languagesToUse.add(0, tagWithoutRegion)
                            return languagesToUse
                        }
                    }
                } else if (languagesToUse.contains(tag.substring(0, 2))) {
                    languagesToUse.remove(tag.substring(0, 2))
                    languagesToUse.add(0, tag.substring(0, 2))
                    return languagesToUse
                } else {
                    // default to English
                    if (languagesToUse.contains(Locale.ENGLISH.language)) {
                        languagesToUse.remove(Locale.ENGLISH.language)
                        languagesToUse.add(0, Locale.ENGLISH.language)
                        return languagesToUse
                    }
                }

                // No match yields an empty list, which makes pickTranslation fall back to the
                // device-based pick even though an event is active.
                return emptyList()
            }
        }

    /**
     * Tries four sources in order and stops at the first result that differs from the key: the
     * current tree for the device tag, the bundled tree for the same tag, the bundled tree for
     * English, then the current tree with the event or device pick. Because lookupWithFallback
     * also trims the tag, "de-de" can still match a "de" entry at each step.
     */
    fun translateKey(rawTranslationKey: String): String {
        val language = systemLanguageTag().lowercase(Locale.getDefault())

        // apply the nice chain of fallbacks
        var translatedKey = findTranslation(rawTranslationKey, translationTree, language, false)
        if (translatedKey == rawTranslationKey) {
            // same language in the bundled translations
            translatedKey = findTranslation(rawTranslationKey, DefaultTranslations.getTranslations(), language, false)
        }

        if (translatedKey == rawTranslationKey) {
            // fallback to english in the bundled translations
            translatedKey = findTranslation(rawTranslationKey, DefaultTranslations.getTranslations(), Locale.ENGLISH.language, false)
        }

        if (translatedKey == rawTranslationKey) {
            // fallback to the best pick in the translation tree
            translatedKey = findTranslation(rawTranslationKey, translationTree, null, false)
        }

        return translatedKey
    }

    /**
     * Looks in the supplied map for the device tag and then for English, and only then falls
     * through to the translateKey chain over the app-wide trees.
     */
    fun translateForDevice(rawTranslationKey: String, translationMap: Map<String, Any>): String {
        val lang = systemLanguageTag().lowercase(Locale.getDefault())
        var key = findTranslation(rawTranslationKey, translationMap, lang, false)

        if (key == rawTranslationKey) {
            // grab english, if available
            key = findTranslation(rawTranslationKey, translationMap, Locale.ENGLISH.language, false)
        }

        if (key == rawTranslationKey) {
            // if not, scour the event language to check whether one matches
            key = translateKey(rawTranslationKey)
        }

        return key
    }

    fun pickTranslation(languageCodesWithTranslation: Map<String, Any>): String? {
        return pickTranslation(languageCodesWithTranslation, false)
    }

    // Pick the best translation for current device in provided translation tree
    private fun pickTranslation(languageCodesWithTranslation: Map<String, Any>, deviceContext: Boolean): String? {
        // When deviceContext is true, as passed in from findTranslation's excludeFallbacks, the
        // event languages are skipped entirely.
        if (eventLanguages.isNotEmpty() && !deviceContext) {
            return pickFromSystemLanguages(languageCodesWithTranslation)
        } else {
            return pickTranslationForDevice(languageCodesWithTranslation)
        }
    }

    private fun pickFromSystemLanguages(languageCodesWithTranslation: Map<String, Any>): String? {
        // eventLanguages is a computed property, so each access here rebuilds the list from
        // EventSession and the device locale.
        for (i in 0..eventLanguages.size - 1) {
            val language = eventLanguages[i]
            for (key in languageCodesWithTranslation.keys) {
                if (key.equals(language, true) == true) {
                    // The first event language present as a key wins, in the order eventLanguages
                    // produced, so the language matching the device is preferred.
                    return lookupWithFallback(language, languageCodesWithTranslation)
                }
            }
        }

        return null
    }

    // Expects in keys to be in normalized form (i.e., en-US)
    private fun pickTranslationForDevice(languageCodesWithTranslation: Map<String, Any>): String? {
        val localeTag = systemLanguageTag()
        val lang = LocaleUtils.getSystemIso639Language()

        // system language first, then the full locale tag, then US English
        val fallbackNode = if (matchKeyIgnoreCase(localeTag, languageCodesWithTranslation) != null)
            localeTag
        else
            Locale.US.language

        // Example: with keys {en, de-DE} on a de-DE device, "de" is absent but the full tag is
        // present, so "de-DE" is used; on a fr-FR device neither matches, so "en" is used.
        val selectedNode = if (matchKeyIgnoreCase(lang, languageCodesWithTranslation) != null)
            lang
        else
            fallbackNode

        return lookupWithFallback(selectedNode, languageCodesWithTranslation)
    }

    // Attempt to lookup either full node (en-US), language node (en) or some round-about locale (zh-Hant-US -> zh)
    private fun lookupWithFallback(key: String?, perLanguageTranslations: Map<String, Any>): String? {
        if (key == null) {
            return null
        }

        var displayLanguage = matchKeyIgnoreCase(key, perLanguageTranslations)

        if (displayLanguage == null) {
            // Tags longer than six characters are treated as script plus region, so "zh-Hant-US"
            // is trimmed to "zh-Hant" before falling back to the two-letter "zh"; "en-US" goes
            // straight to "en".
            if (key.length > 6) {
                val trimmedTag = key.substring(0, key.length - 3)
                displayLanguage = matchKeyIgnoreCase(trimmedTag, perLanguageTranslations)
            }
            if (displayLanguage == null) {
                displayLanguage = matchKeyIgnoreCase(key.substring(0, 2), perLanguageTranslations)
            }
        }

        if (displayLanguage != null) {
            // The map is indexed with its own spelling of the key, since map lookup itself is
            // case-sensitive; non-string values are turned into text with toString.
            return perLanguageTranslations[displayLanguage]?.toString()
        } else {
            return null
        }
    }

    /**
     * A linear case-insensitive scan that returns the map's own spelling of the key; when several
     * keys differ only in case, the first in the map's iteration order wins.
     */
    private fun matchKeyIgnoreCase(key: String, translationMapToUse: Map<String, Any>): String? {
        for (availableKey in translationMapToUse.keys) {
            if (availableKey.equals(key, true)) {
                return availableKey
            }
        }

        return null
    }

    /**
     * This still resolves a per-language node; passing true only routes that choice to the device
     * locale instead of event languages. The parameter shadows the translationTree property.
     */
    fun translateKeyNoFallback(rawTranslationKey: String, translationTree: Map<String, Any>): String {
        return findTranslation(rawTranslationKey, translationTree, null, true)
    }

    // returns defined customTranslations || hard-coded translation file
    val translationTree: Map<String, Any>
        get() {
            val actualCustomTranslations: Map<String, Any>? = if (customTranslations.isEmpty()) null else customTranslations
            return actualCustomTranslations ?: DefaultTranslations.getTranslations()
        }

    // Walks the dot-separated key down the tree; a string leaf is the translation,
    // a map node is resolved to the best language entry
    fun findTranslation(key: String, translationTree: Map<String, Any>, language: String? = null, excludeFallbacks: Boolean = false): String {
        var dataTree: Map<String, Any>? = null
        var translation: String? = null

        if (TextUtils.isEmpty(key)) return ""

        if (translationTree.isEmpty()) return key

        // Example: "menu.title" splits into ["menu", "title"]; with the tree {menu: {title: {en:
        // "Title"}}} the walk ends on the {en: ...} map, which becomes dataTree.
        val keyArray = key.split("\\.".toRegex()).toTypedArray()
        var depth = keyArray.size
        var currentTree = translationTree

        if (depth > 0) {
            var keyIdx = 0
            while (currentTree.containsKey(keyArray[keyIdx])) {
                val node: Any? = currentTree[keyArray[keyIdx]]
                if (node is Map<*, *>) {
                    @Suppress("UNCHECKED_CAST")
                    currentTree = node as Map<String, Any>
                    // depth counts the segments left, including the current one, so 1 means the
                    // last segment has just been entered and its map is the per-language node.
                    if (depth == 1) {
                        dataTree = currentTree
                        break
                    }
                    if (--depth <= 0) {
                        break
                    }
                    ++keyIdx
                } else if (node is String) {
                    translation = node
                    break
                } else {
                    break
                }
            }
        }

        // A missing segment, or a node that is neither a map nor a string, leaves both values null
        // and the unchanged key is returned; callers compare against the key to detect this.
        if (dataTree == null && translation == null) {
            return key
        } else if (translation == null) {
            if (language == null) {
                translation = pickTranslation(dataTree!!, excludeFallbacks)
            } else {
                translation = lookupWithFallback(language, dataTree!!)
            }
        }

        // A per-language node with no usable language also falls back to the key.
        return translation ?: key
    }

}
