package com.mivilin.rescuesdk.internal;

/**
 * LZF codec implementation.
 */
public class LzfCodec {

   /**
    * Size of the hash table.
    */
   private final static int HASH_SIZE = (1 << (16 - 2));
   /**
    * Maximum literal run length.
    */
   private final static int MAX_LITERAL_RUN = 32;
   /**
    * Maximum back reference offset.
    */
   private static final int MAX_OFFSET = (1 << 13);
   /**
    * Maximum allowed match length.
    */
   private static final int MAX_MATCH = (256 + (1 << 3));
   /**
    * Bits used by the hash functions.
    */
   private static final int HASH_BITS = 14;

   private LzfCodec() {}

   /**
    * Compresses the given input chunk.
    *
    * @param input the data to compress
    * @param ilen  length of the input
    * @param out   the output buffer
    * @param olen  length of the output
    * @return length of the compressed data or 0 when there's no room in the buffer
    */
   public static int compress(byte[] input, int ilen, byte[] out, int olen) {
      return compress(input, 0, ilen, out, 0, olen);
   }

   /**
    * Compresses the given input chunk.
    *
    * @param input   the data to compress
    * @param ioffset start offset of input chunk
    * @param ilen    length of the input
    * @param out     the output buffer
    * @param oofsset start offset of output buffer
    * @param olen    length of the output
    * @return length of the compressed data or 0 when there's no room in the buffer
    */
   public static int compress(byte[] input, int ioffset, int ilen, byte[] out, int oofsset, int olen) {
      /* hashtable */
      int[] htab = new int[HASH_SIZE];
      int inputLength = ioffset + ilen;
      int outputLength = oofsset + olen;
      // Reads input[ioffset+1] at once, so input needs at least 2 bytes from ioffset even when
      // ilen is 0 or 1.
      int hval = readHash(input, ioffset);
      int hash_entry;
      int iptr;
      int optr;
      int literalRunLength = 0;
      optr = oofsset;
      iptr = ioffset;

      while (true) {
         // A match needs 3 bytes, so the last two positions are always sent as literals.
         if (iptr < inputLength - 2) {
            hval = updateHash(hval, input, iptr);
            hash_entry = hashIndex(hval);
            // htab holds 0 for slots never written; the check ref > ioffset below rejects those,
            // and as a side effect also rejects a real match at ioffset itself.
            int ref = htab[hash_entry];
            htab[hash_entry] = iptr;

            // The stored distance is one less than the real one: a repeat 1 byte back is stored as
            // 0.
            int off = iptr - ref - 1;
            if (
                   off < MAX_OFFSET
                      && iptr + 4 < inputLength
                      && ref > ioffset
                      && input[ref + 0] == input[iptr + 0]
                      && input[ref + 1] == input[iptr + 1]
                      && input[ref + 2] == input[iptr + 2]) {

               int match = 2;
               // len counts from iptr and stops 2 bytes before the end; maxlen caps the match so
               // its stored length fits one byte after 7 is taken off.
               int len = inputLength - iptr - 2;
               int maxlen = len <= MAX_MATCH ? len : MAX_MATCH;

               // extend the match as far as possible
               while (++match < maxlen && input[ref + match] == input[iptr + match]) {
                  /* nop */
               }

               // need space for the pending literal run and the back reference
               if (optr + literalRunLength + 1 + 3 >= outputLength) {
                  return 0;
               }

               // flush the pending literal run
               if (literalRunLength != 0) {
                  out[optr++] = (byte) (literalRunLength - 1);
                  // The count is negated so the loop copies input[iptr-n] up to input[iptr-1], the
                  // n bytes that came just before the match.
                  literalRunLength = -literalRunLength;
                  do {
                     out[optr++] = (input[iptr + literalRunLength]);
                  }
                  while ((++literalRunLength) != 0);
               }

               // Stored length is 2 less than the real one. Stored values below 7 fit the top 3
               // bits of the control byte; 7 means one more length byte follows.
               match -= 2;

               if (match < 7) {
                  // Control byte: high 3 bits are the length, low 5 bits are the top of the 13-bit
                  // distance; the next byte holds the low 8 bits.
                  out[optr++] = (byte) ((off >>> 8) + (match << 5));
               } else {
                  out[optr++] = (byte) ((off >>> 8) + (7 << 5));
                  out[optr++] = (byte) (match - 7);
               }

               out[optr++] = (byte) ((off));
               // Moves past the matched bytes; the hash step below uses the position just before
               // the next input byte.
               iptr += match + 1;

               hval = readHash(input, iptr);
               hval = updateHash(hval, input, iptr);
               // Adds one hash entry inside the matched region so later input can refer to it,
               // then moves on to the next byte.
               htab[hashIndex(hval)] = iptr++;
               continue;
            }
         } else if (iptr == inputLength) {
            if (literalRunLength != 0) {
               // trailing literal run?

               // save one byte for terminating literal run
               if (optr + literalRunLength + 1 >= outputLength) {
                  return 0;
               }

               out[optr++] = (byte) (literalRunLength - 1);
               literalRunLength = -literalRunLength;
               do {
                  out[optr++] = (input[iptr + literalRunLength]);
               }
               while ((++literalRunLength) != 0);
            }
            return optr - oofsset;
         }

         // A byte that starts no match becomes part of the pending literal run.
         literalRunLength++;
         iptr++;

         // literal run is full, flush it
         if (literalRunLength == MAX_LITERAL_RUN) {
            // A full run of 32 is written as header 31 and then the 32 bytes.
            if (optr + 1 + MAX_LITERAL_RUN >= outputLength) {
               return 0;
            }

            out[optr++] = (byte) (MAX_LITERAL_RUN - 1);
            literalRunLength = -literalRunLength;
            do {
               out[optr++] = (input[iptr + literalRunLength]);
            } while ((++literalRunLength) != 0);
         }
      }
   }

   /**
    * Decompresses the given input chunk.
    *
    * @param input   the data to decompress
    * @param ioffset start offset of input chunk
    * @param ilen    length of the input
    * @param out     the output buffer
    * @param oofsset start offset of output buffer
    * @param olen    length of the output
    * @return length of the decompressed data or 0 when there's no room in the buffer
    */
   public static int decompress(byte[] input, int ioffset, int ilen, byte[] out, int oofsset, int olen) {
      int iptr;
      int optr;
      int ctrl;
      int refptr;
      int inputLength = ioffset + ilen;
      int outputLength = oofsset + olen;
      iptr = ioffset;
      optr = oofsset;
      do {
         ctrl = (input[(iptr++)] & 0xFF);
         // A control byte below 32 means a literal run of ctrl+1 bytes; 32 and up means a back
         // reference.
         if (ctrl < (1 << 5)) { // literal run
            ctrl++;

            // Checks room in the output only; reading the literals does not check ilen, so a
            // truncated stream throws ArrayIndexOutOfBoundsException.
            if (optr + ctrl > outputLength) {
               return 0;
            }
            do {
               out[optr++] = (input[(iptr++)]);
            } while ((--ctrl) != 0);

         } else { //  back reference
            int len = ctrl >> 5;
            // Top part of the distance; the extra -1 undoes the minus one the compressor applied.
            refptr = optr - ((ctrl & 0x1f) << 8) - 1;

            if (len == 7) {
               // Length 7 means an extension byte follows and is added on.
               len += (input[(iptr++)] & 0xFF);
            }
            refptr = refptr - (input[(iptr++)] & 0xFF);

            // The copy below writes len+2 bytes, two fixed and then len more.
            if ((outputLength - optr) < len + 2) {
               return 0;
            }

            // reference must not point before the output start
            if (refptr < oofsset) {
               // A back reference that would reach before this output chunk makes decoding fail
               // with 0.
               return 0;
            }
            // Copies byte by byte, so a reference closer than its length repeats bytes just
            // written; a run of one byte relies on this.
            out[optr++] = (out[refptr++]);
            out[optr++] = (out[refptr++]);
            do {
               out[optr++] = (out[refptr++]);
            } while ((--len) != 0);
         }

      } while (optr < outputLength && iptr < inputLength);

      return optr - oofsset;
   }

   private static final int readHash(byte[] input, int offset)
   {
      return ((input[offset] & 0xFF)<< 8) | (input[offset+1] & 0xFF);
   }

   private static final int updateHash(int h, byte[] input, int offset)
   {
      return (h << 8) | (input[offset+2] & 0xFF);
   }

   private static final int hashIndex(int h)
   {
      // Mixes the 24-bit rolling hash of 3 bytes into a 14-bit index; & (HASH_SIZE-1) keeps it
      // within 0..16383.
      return ((((h << 5) ^ h) >>> (3 * 8 - HASH_BITS)) + h * 3) & (HASH_SIZE - 1);
   }
}
