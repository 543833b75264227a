package o

import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import com.roche.mytrialconnect.R
import com.prirero.android.NavDirectionsType
import com.prirero.android.models.navdoc.NavDoc

object CharTypes : newInstance.RemoteActionCompatParcelizer {
    @JvmStatic
    fun bundle(navDoc: NavDoc, skipCache: Boolean = false, persist: Boolean = true, transitionAnim: Boolean = true): Bundle {
        return AudioAttributesImplApi21Parcelizer.AudioAttributesCompatParcelizer()
    }

    @JvmStatic
    fun addHomeDestination(navigatorProvider: `CallbackToFutureAdapter$FutureGarbageCollectedException`, graph: `PopupLayout$canCalculatePosition$2`, navDoc: NavDoc) {
        var oldStartDestination = graph.read(R.id.fragment_home, true)
        if (oldStartDestination != null) {
            graph.write(oldStartDestination)
        }
        val navType = navDoc.navType
        CharTypes.addDestination(navigatorProvider, graph, navType, R.id.fragment_home)

        graph.IconCompatParcelizer(R.id.fragment_home)
        val options = setPositionProvider.AudioAttributesCompatParcelizer().apply {
            write = 2130772000
            read = 2130772001
            RemoteActionCompatParcelizer = 2130772000
            AudioAttributesCompatParcelizer = 2130772001
        }.write()
        val arguments = CharTypes.bundle(navDoc)
        graph.RemoteActionCompatParcelizer(R.id.to_fragment_home, setOnHierarchyChangeListener.read(R.id.fragment_home, options, arguments))
    }

    @JvmStatic
    fun addDestination(navigatorProvider: `CallbackToFutureAdapter$FutureGarbageCollectedException`, graph: `PopupLayout$canCalculatePosition$2`, type: NavDirectionsType, destinationId: Int) {
        val actDestination = `ConstraintWidget$DimensionBehaviour`.read(navigatorProvider)
        actDestination.write = destinationId
        actDestination.AudioAttributesImplApi21Parcelizer = null
        actDestination.read = type.destinationClass
        graph.RemoteActionCompatParcelizer(actDestination)
    }

    override fun RemoteActionCompatParcelizer(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE transport_contexts ADD COLUMN extras BLOB")

        // Uniqueness should be enforced on the backend_name, priority and extras fields.
        database.execSQL("CREATE UNIQUE INDEX contexts_backend_priority_extras on transport_contexts(backend_name, priority, extras)")

        // Drop the previous index.
        database.execSQL("DROP INDEX contexts_backend_priority")
    }

    class AudioAttributesCompatParcelizer(doc: NavDoc) : setPopupContentSize_fhxjrPA {
        private val arguments = CharTypes.bundle(doc, skipCache = false)

        override fun RemoteActionCompatParcelizer(): Bundle {
            return this.arguments
        }

        override fun AudioAttributesCompatParcelizer(): Int {
            return R.id.to_fragment_home
        }
    }

    class DocActionSpec(doc: NavDoc, skipCache: Boolean, persist: Boolean) : setPopupContentSize_fhxjrPA {
        private val navType = doc.getNavType()
        private val arguments = CharTypes.bundle(navDoc = doc, skipCache = skipCache, persist = true)

        override fun RemoteActionCompatParcelizer(): Bundle {
            return this.arguments
        }

        override fun AudioAttributesCompatParcelizer(): Int {
            return this.navType.actionId
        }
    }
}
