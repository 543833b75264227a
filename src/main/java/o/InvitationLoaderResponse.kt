package o

/** The invitations of an account's token, grouped; each invitation names its activation code. */
class InvitationLoaderResponse(val invitations: List<InvitationGroup> = listOf()) {
    class InvitationGroup(val invitations: Array<Invitation>? = null)

    class Invitation(val actcode: String? = null)
}
