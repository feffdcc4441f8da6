package sdk.result;

import com.alibaba.fastjson.JSONObject;

/**
 * The result of an SDK call: a code (0 for success) and the data that goes with it.
 */
public class ErrorInfo {
    private final int code;
    private final Object data;

    public ErrorInfo(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    /**
     * JSON text of the code and the data, the data as its text.
     */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("data", data == null ? null : data.toString());
        return json.toJSONString();
    }
}
