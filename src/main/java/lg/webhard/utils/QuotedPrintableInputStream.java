/*
 * Decodes quoted-printable bytes lazily from a wrapped stream as read is called. fillLineQueue
 * pulls raw bytes, dropping runs of spaces and tabs that end at a line break or at end of stream,
 * and decodeAvailable runs a four-state machine over them until at least one decoded byte is
 * queued in outputQueue. The state field carries across read calls, so an "=" seen in one call can
 * be resolved in the next. Malformed escapes are passed through literally rather than rejected.
 */
package lg.webhard.utils;

import java.io.IOException;
import java.io.InputStream;

public class QuotedPrintableInputStream extends InputStream {

    private InputStream source;

    /**
     * 0 is plain text, 1 is after "=", 2 is after "=" CR, 3 is after "=" plus one hex digit.
     */
    private byte state = 0;

    ByteQueue outputQueue = new ByteQueue();
    ByteQueue lineQueue = new ByteQueue();

    public QuotedPrintableInputStream(InputStream source) {
        super();
        this.source = source;
    }

    @Override
    public void close() throws IOException {
        this.source.close();
    }

    @Override
    public int read() throws IOException {
        // Returns -1 only when decoding produced nothing, which happens once the source is
        // exhausted.
        this.decodeAvailable();
        if (this.outputQueue.count() == 0) {
            return -1;
        } else {
            byte out = this.outputQueue.dequeue();
            // Java bytes are signed; masking maps a decoded 0xE9, held as -23, to 233 so it cannot
            // be mistaken for the -1 end-of-stream value.
            if (out >= 0 ){
                return (int) out;
            }else
                return (out & 0xFF);
        }
    }

    /**
     * Example: for "a  \r" the first call queues just 'a'; the next call queues the two spaces,
     * then sees CR, discards them and queues only the CR. In "a b" the space survives because 'b'
     * follows it.
     */
    private void fillLineQueue() throws IOException {
        if (this.lineQueue.count() != 0) {
            return;
        }

        while (true) {
            int inp = source.read();
            // At end of stream any pending whitespace is discarded and the queue stays empty,
            // which decodeAvailable takes as end of input.
            if (inp == -1) {
                this.lineQueue.clear();
                return;
            }
            switch (inp) {
            case 13:
            case 10:
                this.lineQueue.clear();
                this.lineQueue.enqueue((byte) inp);
                return;
            case 32:
            case 9:
                this.lineQueue.enqueue((byte) inp);
                break;
            default:
                this.lineQueue.enqueue((byte) inp);
                return;
            }
        }
    }

    private void decodeAvailable() throws IOException {
        // Holds the first hex digit; state 3 is entered only while outputQueue is empty, so the
        // loop keeps reading in the same call and the digit is still here when the second one or
        // end of input arrives.
        byte follow = 0;
        while (this.outputQueue.count() == 0) {
            if (this.lineQueue.count() == 0) {
                this.fillLineQueue();
                if (this.lineQueue.count() == 0) {
                    // A dangling "=" or "=" plus one digit at end of input is emitted literally.
                    if (this.state == 1 || this.state == 3) {
                        this.outputQueue.enqueue((byte) 61);
                    }
                    if (this.state == 3) {
                        this.outputQueue.enqueue(follow);
                    }
                    if (this.state == 1 || this.state == 3) {
                        this.state = 0;
                    }
                    return;
                }
            }

            byte in = this.lineQueue.dequeue();

            switch (this.state) {
            case 0:
                if (in == 61) {
                    // =
                    this.state = 1;
                } else {
                    this.outputQueue.enqueue(in);
                }
                break;
            case 1:
                // "=" CR begins a soft line break; "==" emits one "=" and stays in state 1.
                if (in == 13) {
                    // CR
                    this.state = 2;
                } else if ((in >= 48 && in <= 57) || (in >= 65 && in <= 70)
                        || (in >= 97 && in <= 102)) {
                    // 0-9, A-F, a-f
                    this.state = 3;
                    follow = in;
                } else if (in == 61) {
                    this.outputQueue.enqueue((byte) 61);
                } else {
                    this.state = 0;
                    this.outputQueue.enqueue((byte) 61);
                    this.outputQueue.enqueue(in);
                }
                break;
            case 2:
                // "=" CR LF is dropped entirely, joining the two lines; any other byte after "="
                // CR is emitted together with both.
                if (in == 10) {
                    // LF
                    this.state = 0;
                } else {
                    this.state = 0;
                    this.outputQueue.enqueue((byte) 61);
                    this.outputQueue.enqueue((byte) 13);
                    this.outputQueue.enqueue(in);
                }
                break;
            case 3:
                if ((in >= 48 && in <= 57) || (in >= 65 && in <= 70)
                        || (in >= 97 && in <= 102)) {
                    // 0-9, A-F, a-f
                    byte first = hexValue(follow);
                    byte second = hexValue(in);
                    this.state = 0;
                    // Example: "=41" gives follow '4' (value 4) and in '1' (value 1), so 4 << 4 |
                    // 1 = 0x41.
                    this.outputQueue.enqueue((byte) (first << 4 | second));
                } else {
                    this.state = 0;
                    this.outputQueue.enqueue((byte) 61);
                    this.outputQueue.enqueue(follow);
                    this.outputQueue.enqueue(in);
                }
                break;
            default:
                this.state = 0;
                this.outputQueue.enqueue(in);
                break;
            }
        }
    }

    /**
     * Only called with bytes already checked as 0-9, A-F or a-f, so decodeAvailable never reaches
     * the exception.
     */
    private byte hexValue(byte in) {
        if (in >= 48 && in <= 57) {
            // '0' - '9'
            return (byte) (in - 48);
        }
        if (in >= 65 && in <= 90) {
            // 'A' - 'Z'
            return (byte) (in - 65 + 10);
        }
        if (in >= 97 && in <= 122) {
            // 'a' - 'z'
            return (byte) (in - 97 + 10);
        }
        throw new IllegalArgumentException((char) in
                + " is not a hexadecimal digit");
    }
}
