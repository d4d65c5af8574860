package live.jialing.core.web;

import java.io.IOException;
import java.io.UncheckedIOException;

import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the outside library live.jialing, which cannot be had: 
 * servlet response helpers.
 */
public abstract class Servlets {

    public static void response401JsonUtf8Value(HttpServletResponse response, String json) {
        response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
        response.setContentType("application/json;charset=UTF-8");
        try {
            response.getWriter().write(json);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
