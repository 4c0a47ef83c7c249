/*
 * Frames outgoing bytes and unframes incoming ones: a frame is START_END, the payload and a
 * two-byte CRC, with START_END and ESC bytes escaped, then START_END. To send, call
 * DLL_StartFrame, DLL_Send with the payload, then DLL_EndFrame, all writing into bbtx. Received
 * bytes go one at a time to DLL_OnReceive; once a checked frame is held, DLL_CheckRxFrame hands
 * the payload in bbrx to the protocol interface and re-arms reception.
 */
package br.com.talvenix.sn300lconfig;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class DataLinkLayer {

    final byte START_END=(byte)0xC0; // 192
    final byte ESC=(byte)0xDB;  //219
    final byte ESC_START_END=(byte)0xDC; //220
    final byte ESC_ESC=(byte)0xDD; //221

    private int m_crc16;

    ProtoCmdInterface protoCmdIntf;

    void setProtoCmdInterface(ProtoCmdInterface intf) {
        protoCmdIntf = intf;
    }

    private enum RxState {EN_RX_IDLE,
                          EN_RX_DATA,
                          EN_RX_ESCAPE,
                          EN_RX_DONE}

    RxState men_rxState = RxState.EN_RX_IDLE;

    int countError = 0;

    byte[] auxBuf = new byte[1000];
    int auxptr = 0;
    int freeptr = 0;



    /**
     * CRC-16 over the first len bytes, starting from 0xFFFF and shifting right with polynomial
     * 0xA001 for each bit.
     */
    static short calc_crc16(byte[] buf, int len) {
        int i, j, c, bit;
        short crc = (short)0xffff;

        for (i = 0; i < len; i++){
            c = ((short) buf[i]) & 0x00ff;

            crc ^= c;

            for (j = 8; j > 0; j--) {
                bit = crc & 0x0001;
                // The short is sign-extended before the shift, so masking with 0x7FFF clears the
                // copied sign bit and makes it a logical shift.
                crc = (short) (crc >> 1 & (short)0x7FFF );
                if ( bit == 0x0001)
                    crc ^= (short)0xa001;
            }
        }
        return ( crc );
    }

    public static short swap(short s)
    {
        return (short)((s << 8 & 0xff00) | (s >> 8 & 0x00ff));
    }


    byte[] tmpByteBuf = new byte[5];

    public ByteBuffer bbtx = ByteBuffer.allocate(1000);
    public ByteBuffer bbrx = ByteBuffer.allocate(1000);

    DataLinkLayer() {
        // Little-endian on both sides, so getShort on receive reads the CRC in the low-byte-first
        // order that DLL_EndFrame writes.
        bbtx.order(ByteOrder.LITTLE_ENDIAN);
        bbrx.order(ByteOrder.LITTLE_ENDIAN);
    }


    void DLL_StartFrame() {
        bbtx.rewind();
        bbtx.put(START_END);
        m_crc16 = 0;
    }

    void DLL_Send(byte[] buffer, int length) {
        for (int i=0; i<length; i++) {
            if( buffer[i]== START_END) {
                bbtx.put(ESC);
                bbtx.put(ESC_START_END);
            } else
            if( buffer[i] == ESC ) {
                bbtx.put(ESC);
                bbtx.put(ESC_ESC);
            } else {
                bbtx.put(buffer[i]);
            }
        }
        // m_crc16 holds the CRC of this call's buffer alone, so the trailer covers the whole
        // payload only when it is passed in a single DLL_Send.
        m_crc16 = calc_crc16(buffer, length);
    }


    void DLL_EndFrame() {
        tmpByteBuf[0] = (byte)m_crc16;
        tmpByteBuf[1] = (byte)(m_crc16 >> 8);
        // The CRC bytes pass through DLL_Send so they are escaped too; m_crc16 was copied out
        // before this call overwrites it.
        DLL_Send(tmpByteBuf, 2);
        bbtx.put(START_END);
    }


    boolean DLL_OnReceive(byte value) {
        // A full bbrx drops the partial frame and waits for a fresh START_END.
        if (bbrx.position() >= bbrx.capacity()) {
            auxptr = 0;
            bbrx.rewind();
            men_rxState = RxState.EN_RX_IDLE;
        }

        auxBuf[freeptr++]=value;
        if(freeptr>=1000)
            freeptr=0;


        switch (men_rxState) {
            case EN_RX_IDLE:
                if (value == START_END) {
                    men_rxState = RxState.EN_RX_DATA;
                    auxptr = 0;
                    bbrx.rewind();
                }
                break;

            case EN_RX_DATA:
                if(value == START_END ) {
                    if (bbrx.position() > 2) {

                        // Step back over the two CRC bytes; e.g. C0 01 02 L H C0 leaves position
                        // 4, so the CRC is read at 2, the check covers the 2-byte payload, and
                        // position ends at the payload length.
                        bbrx.position(bbrx.position() - 2);

                        bbrx.mark();
                        short rx_crc = bbrx.getShort();

                        bbrx.reset();

                        short calc_crc = calc_crc16(bbrx.array(),
                                                    bbrx.position());

                        if(rx_crc == calc_crc) {
                            men_rxState = RxState.EN_RX_DONE;
                            return true;
                        } else {
                            countError++;
                        }
                    }
                    // A bad CRC, or two bytes or fewer, drops the collected bytes but stays in
                    // EN_RX_DATA, so this START_END also opens the next frame.
                    auxptr = 0;
                    bbrx.rewind();
                } else if( value == ESC ) {
                    men_rxState = RxState.EN_RX_ESCAPE;
                } else {
                    bbrx.put(value);
                }
                break;

            case EN_RX_ESCAPE:
                if(value == ESC_START_END) {
                    bbrx.put(START_END);
                } else if(value == ESC_ESC) {
                    bbrx.put(ESC);
                } else {
                    // ESC followed by any other byte loses that byte; if it is START_END, the
                    // partial frame is dropped and a new one starts.
                    if(value == START_END ) {
                        auxptr = 0;
                        bbrx.rewind();
                    }
                }
                men_rxState = RxState.EN_RX_DATA;
                break;

            case EN_RX_DONE:
                // Until DLL_CheckRxFrame takes the frame, further bytes are not decoded.
                return true;

            default:
                men_rxState = RxState.EN_RX_IDLE;
                break;

        }
        return false;
    }


    boolean DLL_CheckRxFrame() {
        boolean found_msg = false;
        if (men_rxState == RxState.EN_RX_DONE) {
            protoCmdIntf.ProtoCmd_OnRxFrame(bbrx.array(),bbrx.position());
            men_rxState = RxState.EN_RX_IDLE;
            found_msg = true;
        }
        return found_msg;
    }

}
