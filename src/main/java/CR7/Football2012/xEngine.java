/*
 * Holds shared game-engine state: a tile map read from a stream, frame pacing, saving and loading
 * one byte record through the MIDP record store, and one open resource stream that typed arrays
 * are read from. resourceOpen must come before any resourceRead call, because each one reads from
 * res_in and consumes data in the order it appears in the resource. recordStore(false) fills the
 * static record array and recordStore(true) writes it back, so record must be set before a save.
 */
package CR7.Football2012;

import java.io.DataInputStream;

		class xEngine
		{
			//--------------------------------------------------------------------------------------------------------
			static boolean vibration = true, sound = true, time = true, attractmode = false;

			//--------------------------------------------------------------------------------------------------------

			static String errString;

			//--------------------------------------------------------------------------------------------------------

			static final boolean demo = false,
			
			debug = false, debug2 = false;

			//--------------------------------------------------------------------------------------------------------
			
			static byte[] record;
			
			//--------------------------------------------------------------------------------------------------------

			static final int M_FLIPX = 0x01, M_ROT90 = 0x02, M_ROT270 = 0x04, SW = 0x00, SH = 0x01, SCX = 0x02, SCY = 0x03, PIXELS = 0x01, ALPHA = 0x02, INFO = 0x00;

			//--------------------------------------------------------------------------------------------------------
			
			int oldMapX, oldMapY, mapWidth, mapHeight, mapWidthInTiles, mapHeightInTiles;

			//--------------------------------------------------------------------------------------------------------

			byte[] map;

			int[][][] sprites = new int[1][][];

			private long prevTime, pastTime; static long totalTime;

			//--------------------------------------------------------------------------------------------------------

			int res_id;

			private DataInputStream res_in;

			//--------------------------------------------------------------------------------------------------------

			final void initMap (DataInputStream ind) throws Exception
			{
				oldMapX = oldMapY = -1;

				// The map header is two unsigned bytes, so each dimension is 0 to 255 tiles.
				mapWidthInTiles = ind.readUnsignedByte ();
				mapHeightInTiles = ind.readUnsignedByte ();

				// Shifting by 4 multiplies by 16, turning tile counts into pixel sizes; for
				// example, 20 tiles wide gives 320.
				mapWidth = (mapWidthInTiles<<4);
				mapHeight = (mapHeightInTiles<<4);

				// One byte per tile, so a 20 by 15 map reads exactly 300 bytes after the header.
				map = new byte [mapWidthInTiles*mapHeightInTiles];

				ind.readFully (map);
			}

			//--------------------------------------------------------------------------------------------------------

			// Called with 0 to mark the frame start; otherwise sleeps so a frame lasts at least 100 ms
			final void doSync (long desiredTime)
			{
				long time = System.currentTimeMillis();

				if (desiredTime == 0)
				{
					prevTime = time;
				}
				else
				{
					// totalTime measures the gap between successive non-zero calls, not the frame
					// length.
					totalTime = time-pastTime;
					pastTime = time;

					// prevTime changes only on the zero call, so that call must open each frame;
					// if 30 ms have passed, this sleeps 70 ms, and a frame over 100 ms gets no
					// sleep.
					long val = (100-(time - prevTime));

					if (val > 0)
					{
						try {GameThread.sleep (val);} catch (Exception e) {}
					}
				}
			}

			//--------------------------------------------------------------------------------------------------------
			
			final static boolean recordStore(boolean save)
			{
				boolean ret = false;
				if (save)
				{
					try
					{
						// true creates the store if it is absent; the first save adds record 1 and
						// later saves overwrite it.
						RecordStore recordStore = RecordStore.openRecordStore("laker", true);

						if (recordStore.getNumRecords() == 0)
						{
							recordStore.addRecord(record, 0, record.length);
						}
						else
						{
							// record ids start at 1
							recordStore.setRecord(1, record, 0, record.length);
						}
						
						recordStore.closeRecordStore();
						
						ret = true;
					}
					catch (Exception e) {;}
				}
				else
				{
					try
					{
						// false makes opening fail when nothing was ever saved; the catch then
						// returns false and leaves record unchanged.
						RecordStore recordStore = RecordStore.openRecordStore("laker", false);
						
						record = recordStore.getRecord(1);
						
						recordStore.closeRecordStore();
						
						System.out.println ("leggoOK "+record.length);
						
						ret = true;
					}
					catch (Exception e) {;}
				}
				return ret;
			}	
			
			//--------------------------------------------------------------------------------------------------------

			final void resourceOpen (String name)
			{
				try
				{
					// Closing the earlier stream first keeps at most one resource open; passing
					// null just closes it.
					if (res_in != null)
					{
						res_in.close ();
						res_id = -1;
						res_in = null;
					}

					if (name != null)
					{
						res_in = new DataInputStream (USoccer.midlet.getResourceAsStream (name));
						res_id = 0;
					}
				}
				catch (Exception e) {;}
			}

			final void resourceClose ()
			{
				try
				{
					if (res_in != null)
					{
						res_in.close (); res_in = null;
						res_id = -1;
					}
				}
				catch (Exception e) {;}
			}

			final byte[] resourceReadBinary ()
			{
				byte[] tmp = null;

				try
				{
					// A binary block carries a 4-byte length prefix; on any read failure this
					// returns null, with the stream already past what was consumed.
					tmp = new byte[res_in.readInt ()];

					res_in.readFully (tmp);
				}
				catch (Exception e) {tmp = null;}

				return tmp;
			}

			final String[] resourceReadStrings ()
			{
				String[] tmp = null;
				try
				{
					// The count is an unsigned short, so up to 65535 strings, each read as
					// modified UTF-8.
					tmp = new String[res_in.readUnsignedShort ()];

					for (int i = 0; i < tmp.length; i ++)
					{
						tmp[i] = res_in.readUTF ();
					}
				}
				catch (Exception e) {tmp = null;}
				return tmp;
			}

			final int[] resourceReadInts ()
			{
				int[] tmp = null;

				try
				{
					tmp = new int[res_in.readUnsignedShort()];

					for (int i = 0; i < tmp.length; i ++)
					{
						tmp[i] = res_in.readInt ();
					}
				}
				catch (Exception e) {tmp = null;}

				return tmp;
			}
			
			final short[] resourceReadShorts ()
			{
				short[] tmp = null;

				try
				{
					tmp = new short[res_in.readUnsignedShort()];

					for (int i = 0; i < tmp.length; i ++)
					{
						// Each value is stored as a 4-byte int and only its low 16 bits are kept;
						// 0x00012345 becomes 0x2345.
						tmp[i] = (short)(res_in.readInt ()&0xffff);
					}
				}
				catch (Exception e) {tmp = null;}

				return tmp;
			}

			final byte[] resourceReadBytes ()
			{
				byte[] tmp = null;

				try
				{
					tmp = new byte[res_in.readUnsignedShort()];

					for (int i = 0; i < tmp.length; i ++)
					{
						// Each value is stored as a 4-byte int and only its low 8 bits are kept.
						tmp[i] = (byte)(res_in.readInt ()&0xff);
					}
				}
				catch (Exception e) {tmp = null;}

				return tmp;
			}

			final DataInputStream resourceGetStream ()
			{
				// Gives callers direct reads that the helpers don't cover; it is null when no
				// resource is open.
				return res_in;
			}
		}
