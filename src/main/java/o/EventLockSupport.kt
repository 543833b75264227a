package o

import androidx.fragment.app.FragmentActivity
import com.prirero.android.domain.data.model.PrireRoEvent

/** The active event, or null while none is open (read by the event lock in a transaction). */
val EventRepository.event: PrireRoEvent?
    get() = if (hasActiveEvent) activeEvent else null

/** Whether the event lock must wait: the app lock is on screen over the tracked activity. */
class MatchesGate private constructor(val isRestricted: Boolean) {
    companion object {
        @JvmStatic
        fun current(): MatchesGate = MatchesGate(
            (LockActivityTracker.lastActivity() as? FragmentActivity)
                ?.supportFragmentManager?.findFragmentByTag("app_lock_fragment") != null
        )
    }
}

/** Called as an unlock presenter is built; the tree tells of no work to do then, so it does none. */
object EventLockSupport {
    @JvmStatic
    fun onPresenterCreated() {}
}

/** A factory the component registry calls for the object it provides. */
interface ComponentFactory {
    fun create(): Any
}

/** The dependency a component asks the app's FirebaseApp for before it is built. */
class ComponentDependency

/** Preferences kept under a component's persistence key. */
class KeyedStorage(context: android.content.Context, key: String) {
    val preferences: android.content.SharedPreferences = context.getSharedPreferences(key, android.content.Context.MODE_PRIVATE)
}

/** A key's text by the name the lock screens use. */
fun translation.Translator.localize(key: String?): String = translate(key)
