/*
 * Response model for sendAppFeedback: a sent flag and a payload text that default to false and
 * empty.
 */
package ru.nortemex.fishbook.network;

public class FeedbackResponse {
    private boolean sent = false;
    private Payload payload = new Payload();

    public class Payload {
        private String text = "";

        public Payload() {
            text = "";
        }
    }
}
