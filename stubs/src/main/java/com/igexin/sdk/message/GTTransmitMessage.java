package com.igexin.sdk.message;

/**
 * Stand-in for Getui's transparent message (the Getui SDK is not served): the payload bytes of
 * a push with its task id and message id, as handed to GTIntentService.onReceiveMessageData.
 */
public class GTTransmitMessage {

    private final byte[] payload;
    private final String taskId;
    private final String messageId;

    public GTTransmitMessage(byte[] payload, String taskId, String messageId) {
        this.payload = payload;
        this.taskId = taskId;
        this.messageId = messageId;
    }

    public byte[] getPayload() {
        return payload;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }
}
