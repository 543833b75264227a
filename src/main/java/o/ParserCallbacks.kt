package o

interface ParserCallbacks
{
    interface Listener
    {
        // Receives the parsed integer result.
        fun onValueReady(result: Int) : Unit
        // Receives a description of why parsing failed.
        fun onValueError(errorMessage: String)
    } // interface Listener
} // interface ParserCallbacks
