package messaging

import impressions.ImpressionCallbacks

/** The in-app message display: its controller holds the message on screen and that message's callbacks. */
class MessageDisplay(@JvmField val controller: Controller) {
    class Controller {
        /**
         * Null while no message is on screen; callbacks go with currentMessage.
         */
        @JvmField
        var currentMessage: Message? = null
        @JvmField
        var callbacks: ImpressionCallbacks? = null
    }

    class Message(@JvmField val campaign: Campaign)

    class Campaign(@JvmField val campaignId: String)
}
