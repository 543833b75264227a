package common

import o.App

/** The installed app as the activation screens name it: its id and its support name (the app's label). */
object AppInfo {
    @JvmStatic
    val current: AppInfo get() = this

    fun appId(): String = App.instance.packageName

    fun supportName(): Label = Label(App.instance.applicationInfo.loadLabel(App.instance.packageManager).toString())

    class Label(private val text: String) {
        fun label(): String = text
    }
}
