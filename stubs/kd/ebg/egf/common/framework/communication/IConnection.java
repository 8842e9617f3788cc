// Stand-in for the platform's connection: a request body to write and a reply to read.
package kd.ebg.egf.common.framework.communication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface IConnection {
    OutputStream getOutputStream() throws IOException;

    InputStream getInputStream() throws IOException;
}
