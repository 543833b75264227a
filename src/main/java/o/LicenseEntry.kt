package o

/** One row of the attributions list: a component's name and the HTML text shown when it is picked. */
class LicenseEntry(val name: String, val htmlText: String)
