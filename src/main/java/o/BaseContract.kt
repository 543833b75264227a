package o

/** Base of the screens' view and presenter contracts. */
interface BaseContract {
    interface View

    interface Presenter
}
