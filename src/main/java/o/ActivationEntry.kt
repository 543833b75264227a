package o

/** The entry an e-mail activation step was reached from. */
interface ActivationEntry
