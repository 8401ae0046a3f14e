package lg.webhard.utils;

/**
 * QuotedPrintableInputStream 에서 쓰는 byte FIFO 큐.
 * 배열을 원형으로 사용하며, 가득 차면 두 배로 늘린다.
 */
public class ByteQueue {

    private byte[] buffer;
    private int head = 0;
    private int size = 0;

    public ByteQueue() {
        this(64);
    }

    public ByteQueue(int initialCapacity) {
        buffer = new byte[Math.max(1, initialCapacity)];
    }

    /** 큐의 끝에 한 byte 를 넣는다. */
    public void enqueue(byte b) {
        if (size == buffer.length) {
            byte[] grown = new byte[buffer.length * 2];
            for (int i = 0; i < size; i++) {
                grown[i] = buffer[(head + i) % buffer.length];
            }
            buffer = grown;
            head = 0;
        }
        buffer[(head + size) % buffer.length] = b;
        size++;
    }

    /**
     * 큐의 앞에서 한 byte 를 꺼낸다.
     * @throws IndexOutOfBoundsException 큐가 비어 있을 때
     */
    public byte dequeue() {
        if (size == 0) {
            throw new IndexOutOfBoundsException("ByteQueue is empty");
        }
        byte b = buffer[head];
        head = (head + 1) % buffer.length;
        size--;
        return b;
    }

    /** 큐에 남은 byte 수 */
    public int count() {
        return size;
    }

    /** 큐를 비운다. */
    public void clear() {
        head = 0;
        size = 0;
    }
}
