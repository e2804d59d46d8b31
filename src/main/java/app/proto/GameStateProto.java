/*
 * Defines a protocol buffer message holding one nested Config message, two booleans and three
 * int32 values (year, month, day), each with its own presence bit. The outer class builds the
 * message descriptor when the class loads and exposes the reflection accessor table. The nested
 * GameState is an immutable value and GameStateBuilder is its mutable counterpart. Data enters
 * through parseFrom or PARSER, which feed wire bytes into GameStateBuilder.mergeFrom, or through
 * the builder's setters. buildPartial then copies each field whose presence bit is set into a new
 * GameState, and serialization, size, equality and hashing all consult those same bits.
 */
package app.proto;

import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.Parser;

import app.proto.ConfigProto.Config;
import app.proto.ConfigProto.ConfigOrBuilder;

/**
 * Holds the file-level descriptor and accessor table shared by the message and builder classes;
 * static fields initialize in textual order, so descriptor and fieldAccessorTable rely on
 * fileDescriptor being declared above them.
 */
public final class GameStateProto {
   /**
    * Built from a serialized file definition plus its dependency list; ConfigProto's descriptor is
    * passed in because the first field of GameState refers to the Config message.
    */
   private static com.google.protobuf.Descriptors.FileDescriptor fileDescriptor = com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[] { "\n\020game_state.proto\022\tsavestate\032\014config.pr" +
         "oto\"\211\001\n\tGameState\022#\n\010calvenex\030\001 \001(\0132\021.ap" +
         "p.proto.Config\022\024\n\014winning_game\030\002 \001(\010\022\027\n\017" +
         "daily_challenge\030\003 \001(\010\022\014\n\004year\030\004 \001(\005\022\r\n\005m" +
         "onth\030\005 \001(\005\022\013\n\003day\030\006 \001(\005B\033\n\tapp.protoB\016Ga" +
         "meStateProto" },
         new com.google.protobuf.Descriptors.FileDescriptor[] { ConfigProto.getDescriptor()});
   public static com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor()
   {
      return fileDescriptor;
   }
   /**
    * Index 0 picks the first message type in the file, which is the only one this class reads; the
    * GameState accessors and the accessor table all use this descriptor.
    */
   private static final com.google.protobuf.Descriptors.Descriptor descriptor = getFileDescriptor().getMessageTypes() .get(0);
   static com.google.protobuf.Descriptors.Descriptor getDescriptor()
   {
      return descriptor;
   }
   /**
    * Names are matched to the descriptor's fields by position, and the runtime finds methods such
    * as getX, hasX and setX by these names through reflection, so renaming an accessor or
    * reordering this list breaks reflective access.
    */
   private static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable fieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(descriptor
         , new String[] {
         "Calvenex", "WinningGame", "DailyChallenge", "Year", "Month", "Day",
   } );
   static com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable()
   {
      return fieldAccessorTable;
   }
   /**
    * Touching ConfigProto here makes sure that class is loaded and its descriptor built as part of
    * initializing this class.
    */
   static 
   {
      ConfigProto.getDescriptor();
   }
   /**
    * Immutable once built; each field keeps a value and a presence bit, and readers should check
    * hasX first, since an unset field and one set to its default give the same getter result.
    */
   public static final class GameState extends com.google.protobuf.GeneratedMessageV3 implements com.google.protobuf.MessageOrBuilder
   {
      public static GameState getDefaultInstance()
      {
         return DEFAULT_INSTANCE;
      }
      /**
       * Returns the same descriptor as the outer class, used for reflection and by the builder's
       * getDescriptorForType.
       */
      public static final com.google.protobuf.Descriptors.Descriptor getDescriptor()
      {
         return GameStateProto.getDescriptor();
      }
      @Override protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable()
      {
         // ensureFieldAccessorsInitialized binds the shared table to the message and builder
         // classes on first use, so this and the builder's override return the same table.
         return GameStateProto.internalGetFieldAccessorTable().ensureFieldAccessorsInitialized(GameState.class,  GameStateBuilder.class);
      }
      /**
       * Presence bits: 0x01 calvenex, 0x02 winningGame, 0x04 dailyChallenge, 0x08 year, 0x10
       * month, 0x20 day; they are set by buildPartial0 copying the builder's bits.
       */
      private int bitField0;
      private Config calvenex;
      public boolean hasCalvenex()
      {
         return (bitField0 & 0x00000001) != 0;
      }
      public Config getCalvenex()
      {
         // A null field is reported as Config's default instance, so callers never receive null;
         // use hasCalvenex to tell an absent message from an empty one.
         return calvenex == null? Config.getDefaultInstance(): calvenex ;
      }
      private boolean winningGame = false;
      public boolean hasWinningGame()
      {
         return (bitField0 & 0x00000002) != 0;
      }
      public boolean getWinningGame()
      {
         return winningGame;
      }
      private boolean dailyChallenge = false;
      public boolean hasDailyChallenge()
      {
         return (bitField0 & 0x00000004) != 0;
      }
      public boolean getDailyChallenge()
      {
         return dailyChallenge;
      }
      private int year = 0;
      public boolean hasYear()
      {
         return (bitField0 & 0x00000008) != 0;
      }
      public int getYear()
      {
         return year;
      }
      private int month = 0;
      public boolean hasMonth()
      {
         return (bitField0 & 0x00000010) != 0;
      }
      public int getMonth()
      {
         return month;
      }
      private int day = 0;
      public boolean hasDay()
      {
         return (bitField0 & 0x00000020) != 0;
      }
      public int getDay()
      {
         return day;
      }
      /**
       * -1 means not yet computed, 1 means initialized, 0 means not initialized.
       */
      private byte memoizedIsInitialized = -1;
      /**
       * No field here is checked for required content, so the first call stores 1 and every call
       * returns true.
       */
      @Override public final boolean isInitialized()
      {
         byte isInitialized = memoizedIsInitialized;
         if (isInitialized == 1) return true;
         if (isInitialized == 0) return false;
         memoizedIsInitialized = 1;
         return true;
      }
      /**
       * Fields are written in field-number order and only when their presence bit is set, so an
       * explicitly set zero or false is still written while an unset field writes nothing; unknown
       * fields kept from parsing go last so they survive a parse-and-write round trip.
       */
      @Override public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException
      {
         if (((bitField0 & 0x00000001) != 0))
            output.writeMessage(1, getCalvenex());
         if (((bitField0 & 0x00000002) != 0))
            output.writeBool(2, winningGame);
         if (((bitField0 & 0x00000004) != 0))
            output.writeBool(3, dailyChallenge);
         if (((bitField0 & 0x00000008) != 0))
            output.writeInt32(4, year);
         if (((bitField0 & 0x00000010) != 0))
            output.writeInt32(5, month);
         if (((bitField0 & 0x00000020) != 0))
            output.writeInt32(6, day);
         getUnknownFields() .writeTo(output);
      }
      /**
       * The result is cached in memoizedSize (-1 until computed), which holds because the message
       * cannot change after build. Each present field adds its tag plus its encoded value; for
       * example a message with only year set to 5 adds one tag byte and one varint byte, giving 2.
       */
      @Override public int getSerializedSize()
      {
         int size = memoizedSize;
         if (size != -1)
            return size;
         size = 0;
         if (((bitField0 & 0x00000001) != 0))
            size += com.google.protobuf.CodedOutputStream .computeMessageSize(1, getCalvenex());
         if (((bitField0 & 0x00000002) != 0))
            size += com.google.protobuf.CodedOutputStream .computeBoolSize(2, winningGame);
         if (((bitField0 & 0x00000004) != 0))
            size += com.google.protobuf.CodedOutputStream .computeBoolSize(3, dailyChallenge);
         if (((bitField0 & 0x00000008) != 0))
            size += com.google.protobuf.CodedOutputStream .computeInt32Size(4, year);
         if (((bitField0 & 0x00000010) != 0))
            size += com.google.protobuf.CodedOutputStream .computeInt32Size(5, month);
         if (((bitField0 & 0x00000020) != 0))
            size += com.google.protobuf.CodedOutputStream .computeInt32Size(6, day);
         size += getUnknownFields() .getSerializedSize();
         return memoizedSize = size;
      }
      /**
       * Presence is compared before values, so a message with year set to 0 differs from one where
       * year was never set, even though both getYear calls return 0. Objects that are not
       * GameState fall back to the superclass comparison.
       */
      @Override public boolean equals(final Object obj)
      {
         if (obj == this)
         {
            return true;
         }
         if (!(obj instanceof GameState))
         {
            return super.equals(obj);
         }
         GameState other = (GameState) obj;
         if (hasCalvenex() != other.hasCalvenex())
            return false;
         if (hasCalvenex())
         {
            if (!getCalvenex() .equals(other.getCalvenex() ))
               return false;
         }
         if (hasWinningGame() != other.hasWinningGame())
            return false;
         if (hasWinningGame())
         {
            if (getWinningGame() != other.getWinningGame())
               return false;
         }
         if (hasDailyChallenge() != other.hasDailyChallenge())
            return false;
         if (hasDailyChallenge())
         {
            if (getDailyChallenge() != other.getDailyChallenge())
               return false;
         }
         if (hasYear() != other.hasYear())
            return false;
         if (hasYear())
         {
            if (getYear() != other.getYear())
               return false;
         }
         if (hasMonth() != other.hasMonth())
            return false;
         if (hasMonth())
         {
            if (getMonth() != other.getMonth())
               return false;
         }
         if (hasDay() != other.hasDay())
            return false;
         if (hasDay())
         {
            if (getDay() != other.getDay())
               return false;
         }
         if (!getUnknownFields() .equals(other.getUnknownFields()) )
            return false;
         return true;
      }
      /**
       * A memoizedHashCode of 0 means not yet computed. The hash mixes in the descriptor, then for
       * each present field its number (times 37) and its value (times 53), then the unknown
       * fields, so unset fields contribute nothing while fields set to a default do.
       */
      @Override public int hashCode()
      {
         int hash = memoizedHashCode;
         if (hash != 0)
         {
            return hash;
         }
         hash = 41;
         hash = (19 * hash) + getDescriptor() .hashCode();
         if (hasCalvenex())
         {
            hash = (37 * hash) + 1;
            hash = (53 * hash) + getCalvenex() .hashCode();
         }
         if (hasWinningGame())
         {
            hash = (37 * hash) + 2;
            hash = (53 * hash) + com.google.protobuf.Internal.hashBoolean(getWinningGame() );
         }
         if (hasDailyChallenge())
         {
            hash = (37 * hash) + 3;
            hash = (53 * hash) + com.google.protobuf.Internal.hashBoolean(getDailyChallenge() );
         }
         if (hasYear())
         {
            hash = (37 * hash) + 4;
            hash = (53 * hash) + getYear();
         }
         if (hasMonth())
         {
            hash = (37 * hash) + 5;
            hash = (53 * hash) + getMonth();
         }
         if (hasDay())
         {
            hash = (37 * hash) + 6;
            hash = (53 * hash) + getDay();
         }
         hash = (29 * hash) + getUnknownFields() .hashCode();
         memoizedHashCode = hash;
         return hash;
      }
      /**
       * Reads the whole stream as one message through PARSER; a read failure surfaces as the
       * underlying IOException rather than a wrapped one.
       */
      public static GameState parseFrom(java.io.InputStream input) throws java.io.IOException
      {
         return com.google.protobuf.GeneratedMessageV3 .parseWithIOException(PARSER, input);
      }
      @Override public GameStateBuilder newBuilderForType()
      {
         return newBuilder();
      }
      public static GameStateBuilder newBuilder()
      {
         // Starting from the default instance yields an empty builder, since toBuilder skips
         // merging for it.
         return DEFAULT_INSTANCE.toBuilder();
      }
      @Override public GameStateBuilder toBuilder()
      {
         // Any other message is copied into the new builder through mergeGameState, so edits to
         // the builder never touch this message.
         return this == DEFAULT_INSTANCE ? new GameStateBuilder(): new GameStateBuilder() .mergeGameState(this);
      }
      /**
       * The parent is notified through onChanged when this builder changes, so an enclosing
       * builder can invalidate its cached state.
       */
      @Override protected GameStateBuilder newBuilderForType(com.google.protobuf.GeneratedMessageV3.BuilderParent parent)
      {
         GameStateBuilder builder = new GameStateBuilder(parent);
         return builder;
      }
      /**
       * Holds the same six fields and presence bits as GameState; for calvenex it keeps either a
       * plain Config or, once a nested builder is requested, a SingleFieldBuilderV3, and not both
       * at once.
       */
      public static final class GameStateBuilder extends com.google.protobuf.GeneratedMessageV3.Builder<GameStateBuilder>
            implements com.google.protobuf.MessageOrBuilder
      {
         @Override protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable()
         {
            return GameStateProto.internalGetFieldAccessorTable().ensureFieldAccessorsInitialized(GameState.class,  GameStateBuilder.class);
         }
         private GameStateBuilder()
         {
            maybeForceBuilderInitialization();
         }
         private GameStateBuilder(com.google.protobuf.GeneratedMessageV3.BuilderParent parent)
         {
            super(parent);
            maybeForceBuilderInitialization();
         }
         /**
          * When the runtime flag is set, the nested field builder is created up front instead of
          * on first access.
          */
         private void maybeForceBuilderInitialization()
         {
            if (com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders)
            {
               getCalvenexFieldBuilder();
            }
         }
         @Override public com.google.protobuf.Descriptors.Descriptor getDescriptorForType()
         {
            return GameStateProto.getDescriptor();
         }
         @Override public GameState getDefaultInstanceForType()
         {
            return GameState.getDefaultInstance();
         }
         /**
          * The built message's isInitialized returns true on its first call, so this check does
          * not throw and build gives the same result as buildPartial.
          */
         @Override public GameState build()
         {
            GameState result = buildPartial();
            if (!result.isInitialized())
            {
               throw com.google.protobuf.AbstractMessage.Builder.newUninitializedMessageException(result);
            }
            return result;
         }
         /**
          * The new message starts with default values from the builder-taking constructor. Fields
          * are copied only when at least one presence bit is set, so an untouched builder yields a
          * message with every field unset.
          */
         @Override public GameState buildPartial()
         {
            GameState result = new GameState(this);
            if (bitField0 != 0)
            {
               buildPartial0(result);
            }
            onBuilt();
            return result;
         }
         private void buildPartial0(GameState result)
         {
            // The result's bits are collected separately and ORed in at the end. calvenex is taken
            // from the nested builder when one exists, because the plain field is cleared once
            // that builder is created.
            int from_bitField0 = bitField0;
            int to_bitField0 = 0;
            if (((from_bitField0 & 0x00000001) != 0))
            {
               result.calvenex = calvenexBuilder == null? calvenex: calvenexBuilder.build();
               to_bitField0 |= 0x00000001;
            }
            if (((from_bitField0 & 0x00000002) != 0))
            {
               result.winningGame = winningGame;
               to_bitField0 |= 0x00000002;
            }
            if (((from_bitField0 & 0x00000004) != 0))
            {
               result.dailyChallenge = dailyChallenge;
               to_bitField0 |= 0x00000004;
            }
            if (((from_bitField0 & 0x00000008) != 0))
            {
               result.year = year;
               to_bitField0 |= 0x00000008;
            }
            if (((from_bitField0 & 0x00000010) != 0))
            {
               result.month = month;
               to_bitField0 |= 0x00000010;
            }
            if (((from_bitField0 & 0x00000020) != 0))
            {
               result.day = day;
               to_bitField0 |= 0x00000020;
            }
            result.bitField0 |= to_bitField0;
         }
         @Override public GameStateBuilder clone()
         {
            return super.clone();
         }
         @Override public final GameStateBuilder mergeUnknownFields(
               UnknownFieldSet unknownFields)
         {
            return super.mergeUnknownFields(unknownFields);
         }
         /**
          * Same bit layout as GameState.bitField0; buildPartial0 copies it field by field.
          */
         private int bitField0;
         private Config calvenex;
         /**
          * Null until getCalvenexFieldBuilder creates it; after that calvenex is set to null and
          * all reads and writes of the nested message go through this builder.
          */
         private SingleFieldBuilderV3<Config, Config.Builder, ConfigOrBuilder> calvenexBuilder;
         public Config getCalvenex()
         {
            if (calvenexBuilder == null)
            {
               return calvenex == null? Config.getDefaultInstance(): calvenex ;
            }
            else
            {
               return calvenexBuilder.getMessage();
            }
         }
         /**
          * On the plain-field path a null value is rejected with NullPointerException; on either
          * path the presence bit is set and listeners are notified.
          */
         public GameStateBuilder setCalvenex(Config value)
         {
            if (calvenexBuilder == null)
            {
               if (value == null)
               {
                  throw new NullPointerException();
               }
               calvenex = value;
            }
            else
            {
               calvenexBuilder.setMessage(value);
            }
            bitField0 |= 0x00000001;
            onChanged();
            return this;
         }
         /**
          * Merges only when a non-default Config is already present: the value's set fields are
          * then merged into a nested builder, which also switches this field to builder mode.
          * Otherwise the value replaces the field outright, so merging into an empty or default
          * field copies nothing.
          */
         public GameStateBuilder mergeCalvenex(Config value)
         {
            if (calvenexBuilder == null)
            {
               if (((bitField0 & 0x00000001) != 0) && calvenex != null && calvenex != Config.getDefaultInstance())
               {
                  getCalvenexBuilder() .mergeFrom(value);
               }
               else
               {
                  calvenex = value;
               }
            }
            else
            {
               calvenexBuilder.mergeFrom(value);
            }
            bitField0 |= 0x00000001;
            onChanged();
            return this;
         }
         /**
          * Calling this marks calvenex present even if the returned builder is never modified, so
          * the built message will carry an empty Config rather than none.
          */
         public Config.Builder getCalvenexBuilder()
         {
            bitField0 |= 0x00000001;
            onChanged();
            return getCalvenexFieldBuilder().getBuilder();
         }
         private SingleFieldBuilderV3<Config, Config.Builder, ConfigOrBuilder> getCalvenexFieldBuilder()
         {
            if (calvenexBuilder == null)
            {
               // The nested builder starts from the current value, or from Config's default
               // instance if none is set; the plain field is then dropped so it cannot go stale.
               calvenexBuilder = new SingleFieldBuilderV3<Config, Config.Builder, ConfigOrBuilder>(getCalvenex(), getParentForChildren() ,  isClean() );
               calvenex = null;
            }
            return calvenexBuilder;
         }
         private boolean winningGame;
         /**
          * Each scalar setter stores the value and sets its presence bit, so setting false or 0
          * still marks the field present, and it will be written and compared.
          */
         public GameStateBuilder setWinningGame(boolean value)
         {
            winningGame = value;
            bitField0 |= 0x00000002;
            onChanged();
            return this;
         }
         private boolean dailyChallenge;
         public GameStateBuilder setDailyChallenge(boolean value)
         {
            dailyChallenge = value;
            bitField0 |= 0x00000004;
            onChanged();
            return this;
         }
         private int year;
         public GameStateBuilder setYear(int value)
         {
            year = value;
            bitField0 |= 0x00000008;
            onChanged();
            return this;
         }
         private int month;
         public GameStateBuilder setMonth(int value)
         {
            month = value;
            bitField0 |= 0x00000010;
            onChanged();
            return this;
         }
         private int day;
         public GameStateBuilder setDay(int value)
         {
            day = value;
            bitField0 |= 0x00000020;
            onChanged();
            return this;
         }
         @Override public final GameStateBuilder setUnknownFields(
               final UnknownFieldSet unknownFields)
         {
            return super.setUnknownFields(unknownFields);
         }
         /**
          * Reads tag-value pairs until the input ends. Each tag is the field number shifted left
          * by three, ORed with the wire type, so 10 is field 1 length-delimited and 16 through 48
          * are fields 2 to 6 as varints. If a field repeats in the input, a later scalar
          * overwrites the earlier one, while calvenex is merged.
          */
         @Override public GameStateBuilder mergeFrom(com.google.protobuf.CodedInputStream input,
               com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws java.io.IOException
         {
            if (extensionRegistry == null)
            {
               throw new NullPointerException();
            }
            try
            {
               boolean done = false;
               while (!done)
               {
                  // readTag returns 0 at the end of input, which ends the loop.
                  int tag = input.readTag();
                  switch (tag)
                  {
                     case 0:
                        done = true;
                        break;
                     case 10:
                     {
                        // Reading into the nested builder merges with any calvenex already present
                        // instead of replacing it.
                        input.readMessage(
                              getCalvenexFieldBuilder().getBuilder(),
                              extensionRegistry);
                        bitField0 |= 0x00000001;
                        break;
                     }
                     case 16:
                     {
                        winningGame = input.readBool();
                        bitField0 |= 0x00000002;
                        break;
                     }
                     case 24:
                     {
                        dailyChallenge = input.readBool();
                        bitField0 |= 0x00000004;
                        break;
                     }
                     case 32:
                     {
                        year = input.readInt32();
                        bitField0 |= 0x00000008;
                        break;
                     }
                     case 40:
                     {
                        month = input.readInt32();
                        bitField0 |= 0x00000010;
                        break;
                     }
                     case 48:
                     {
                        day = input.readInt32();
                        bitField0 |= 0x00000020;
                        break;
                     }
                     default:
                     {
                        // Unrecognised tags are kept as unknown fields; a false return, such as
                        // for an end-group tag, stops parsing.
                        if (!super.parseUnknownField(input, extensionRegistry, tag))
                        {
                           done = true;
                        }
                        break;
                     }
                  }
               }
            }
            catch (com.google.protobuf.InvalidProtocolBufferException e)
            {
               // If the parse error wraps an I/O failure, the underlying IOException is rethrown
               // instead.
               throw e.unwrapIOException();
            }
            finally
            {
               // Runs even on failure, because fields read before the error are already stored in
               // this builder.
               onChanged();
            }
            return this;
         }
         @Override public GameStateBuilder mergeFrom(
               com.google.protobuf.Message other)
         {
            // A GameState takes the typed merge path; any other message type goes through the
            // superclass's reflection-based merge.
            if (other instanceof GameState)
            {
               return mergeGameState((GameState) other);
            }
            else
            {
               super.mergeFrom(other);
               return this;
            }
         }
         /**
          * Merging the default instance does nothing. Otherwise each field present in other is
          * copied: scalars overwrite, calvenex merges, and fields absent in other keep their
          * values here. For example, with month 3 and day 9 here and only month 7 in other, the
          * result has month 7 and day 9.
          */
         public GameStateBuilder mergeGameState(GameState other)
         {
            if (other == GameState.getDefaultInstance())
               return this;
            if (other.hasCalvenex())
            {
               mergeCalvenex(other.getCalvenex());
            }
            if (other.hasWinningGame())
            {
               setWinningGame(other.getWinningGame());
            }
            if (other.hasDailyChallenge())
            {
               setDailyChallenge(other.getDailyChallenge());
            }
            if (other.hasYear())
            {
               setYear(other.getYear());
            }
            if (other.hasMonth())
            {
               setMonth(other.getMonth());
            }
            if (other.hasDay())
            {
               setDay(other.getDay());
            }
            this.mergeUnknownFields(other.getUnknownFields() );
            onChanged();
            return this;
         }
         /**
          * No field has required content, so a builder is always ready to build.
          */
         @Override public final boolean isInitialized()
         {
            return true;
         }
         @Override public GameStateBuilder setField(
               com.google.protobuf.Descriptors.FieldDescriptor field,
               Object value)
         {
            return super.setField(field, value);
         }
         @Override public GameStateBuilder addRepeatedField(
               com.google.protobuf.Descriptors.FieldDescriptor field,
               Object value)
         {
            return super.addRepeatedField(field, value);
         }
      }

      /**
       * Used by the runtime to create empty instances reflectively; the private parameter type
       * keeps callers outside the runtime from using it.
       */
      @Override protected Object newInstance(com.google.protobuf.GeneratedMessageV3.UnusedPrivateParameter unused)
      {
         return new GameState();
      }
      @Override public Parser<GameState> getParserForType()
      {
         return PARSER;
      }
      @Override public GameState getDefaultInstanceForType()
      {
         return DEFAULT_INSTANCE;
      }
      /**
       * Parses into a new builder and returns buildPartial, so the presence bits reflect exactly
       * the tags that appeared in the input.
       */
      @Deprecated
      public static final Parser<GameState> PARSER =
            new com.google.protobuf.AbstractParser<GameState>() {
               @Override public GameState parsePartialFrom(
                     com.google.protobuf.CodedInputStream input,
                     com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                     throws com.google.protobuf.InvalidProtocolBufferException
               {
                  GameStateBuilder builder = newBuilder();
                  try
                  {
                     builder.mergeFrom(input, extensionRegistry);
                  }
                  catch (com.google.protobuf.InvalidProtocolBufferException e)
                  {
                     // Each failure attaches whatever was parsed so far, so callers can inspect
                     // the partial message from the exception.
                     throw e.setUnfinishedMessage( builder.buildPartial());
                  }
                  catch (UninitializedMessageException e)
                  {
                     // UninitializedMessageException is converted so callers only see
                     // InvalidProtocolBufferException.
                     throw e.asInvalidProtocolBufferException().setUnfinishedMessage( builder.buildPartial());
                  }
                  catch (java.io.IOException e)
                  {
                     // Other I/O failures are wrapped as well, keeping a single checked exception
                     // type for the parser.
                     throw new com.google.protobuf.InvalidProtocolBufferException(e).setUnfinishedMessage( builder.buildPartial());
                  }
                  return builder.buildPartial();
               }
            }
      ;
      /**
       * Shared empty message returned by getDefaultInstance and used as the base for newBuilder;
       * comparisons against it use identity.
       */
      private static final GameState DEFAULT_INSTANCE;
      static
      {
         DEFAULT_INSTANCE = new GameState();
      }
      /**
       * Sets each scalar to its default explicitly; bitField0 stays 0, so no field is present.
       */
      private GameState()
      {
         winningGame = false;
         dailyChallenge = false;
         year = 0;
         month = 0;
         day = 0;
      }
      /**
       * The superclass takes over the builder's unknown fields; buildPartial0 fills in the
       * declared fields afterwards.
       */
      private GameState(com.google.protobuf.GeneratedMessageV3.Builder<?> builder)
      {
         super(builder);
      }
   }
// public static final class GameState extends com.google.protobuf.i0_2 implements com.google.protobuf.n1_2
}
