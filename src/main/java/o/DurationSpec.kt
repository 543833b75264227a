package o

/** Base of the welcome screen's view and presenter contracts. */
interface DurationSpec {
    interface BaseView

    interface BasePresenter
}
