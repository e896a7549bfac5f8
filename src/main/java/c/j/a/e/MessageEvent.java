/*
 * Event posted on EventBus, fixed at construction: the message string tells receivers which event
 * it is, and data carries any payload.
 */
package c.j.a.e;

/**
 * EventBus 上传递的消息：message 区分事件，data 携带内容。
 */
public class MessageEvent {
    private final String message;
    private final Object data;

    public MessageEvent(String message, Object data) {
        this.message = message;
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
