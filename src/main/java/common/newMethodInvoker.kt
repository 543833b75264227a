package common

/** The API base of event [eid] on this node server address: `<node>/api/v1/eid/<eid>`. */
fun String.newMethodInvoker(eid: String): String = removeSuffix("/") + "/api/v1/eid/" + eid
