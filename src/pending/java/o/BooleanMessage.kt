/*
 * Message type whose payload is a nullable BooleanPayload, with no members of its own.
 */
package o

class BooleanMessage: MessageBase<BooleanPayload?>()
