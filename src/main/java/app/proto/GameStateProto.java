package app.proto;

import com.google.protobuf.i2_2;
import com.google.protobuf.p2_2;
import com.google.protobuf.r2_2;
import com.google.protobuf.x1_2;

import app.proto.ConfigProto.Config;
import app.proto.ConfigProto.Config.ConfigBuilder;

public final class GameStateProto {
   private static com.google.protobuf.q_2.h_2 fileDescriptor = com.google.protobuf.q_2.h_2.t(new String[] { "" },
         new com.google.protobuf.q_2.h_2[] { ConfigProto.getDescriptor()});
   public static com.google.protobuf.q_2.h_2 getFileDescriptor()
   {
      return fileDescriptor;
   }
   private static final com.google.protobuf.q_2.b_2 descriptor = getFileDescriptor().o() .get(0);
   static com.google.protobuf.q_2.b_2 getDescriptor()
   {
      return descriptor;
   }
   private static final com.google.protobuf.i0_2.g_2 fieldAccessorTable = new com.google.protobuf.i0_2.g_2(descriptor
         , new String[] {
         "Calvenex", "WinningGame", "DailyChallenge", "Year", "Month", "Day",
   } );
   static com.google.protobuf.i0_2.g_2 internalGetFieldAccessorTable()
   {
      return fieldAccessorTable;
   }
   static 
   {
      ConfigProto.getDescriptor();
   }
   public static final class GameState extends com.google.protobuf.i0_2 implements com.google.protobuf.n1_2
   {
      public static GameState getDefaultInstance()
      {
         return DEFAULT_INSTANCE;
      }
      public static final com.google.protobuf.q_2.b_2 getDescriptor()
      {
         return GameStateProto.getDescriptor();
      }
      @Override protected com.google.protobuf.i0_2.g_2 X()
      {
         return GameStateProto.internalGetFieldAccessorTable().d(GameState.class,  GameStateBuilder.class);
      }
      private int bitField0;
      private Config calvenex;
      public boolean hasCalvenex()
      {
         return (bitField0 & 0x00000001) != 0;
      }
      public Config getCalvenex()
      {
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
      private byte memoizedIsInitialized = -1;
      @Override public final boolean isInitialized()
      {
         byte isInitialized = memoizedIsInitialized;
         if (isInitialized == 1) return true;
         if (isInitialized == 0) return false;
         memoizedIsInitialized = 1;
         return true;
      }
      @Override public void l(com.google.protobuf.m_2 output)
            throws java.io.IOException
      {
         if (((bitField0 & 0x00000001) != 0))
            output.I0(1, getCalvenex());
         if (((bitField0 & 0x00000002) != 0))
            output.k0(2, winningGame);
         if (((bitField0 & 0x00000004) != 0))
            output.k0(3, dailyChallenge);
         if (((bitField0 & 0x00000008) != 0))
            output.E0(4, year);
         if (((bitField0 & 0x00000010) != 0))
            output.E0(5, month);
         if (((bitField0 & 0x00000020) != 0))
            output.E0(6, day);
         o() .l(output);
      }
      @Override public int n()
      {
         int size = p;
         if (size != -1)
            return size;
         size = 0;
         if (((bitField0 & 0x00000001) != 0))
            size += com.google.protobuf.m_2 .F(1, getCalvenex());
         if (((bitField0 & 0x00000002) != 0))
            size += com.google.protobuf.m_2 .d(2, winningGame);
         if (((bitField0 & 0x00000004) != 0))
            size += com.google.protobuf.m_2 .d(3, dailyChallenge);
         if (((bitField0 & 0x00000008) != 0))
            size += com.google.protobuf.m_2 .w(4, year);
         if (((bitField0 & 0x00000010) != 0))
            size += com.google.protobuf.m_2 .w(5, month);
         if (((bitField0 & 0x00000020) != 0))
            size += com.google.protobuf.m_2 .w(6, day);
         size += o() .n();
         return p = size;
      }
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
         if (!o() .equals(other.o()) )
            return false;
         return true;
      }
      @Override public int hashCode()
      {
         int hash = o;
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
            hash = (53 * hash) + com.google.protobuf.l0_2.c(getWinningGame() );
         }
         if (hasDailyChallenge())
         {
            hash = (37 * hash) + 3;
            hash = (53 * hash) + com.google.protobuf.l0_2.c(getDailyChallenge() );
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
         hash = (29 * hash) + o() .hashCode();
         o = hash;
         return hash;
      }
      public static GameState parseFrom(java.io.InputStream input) throws java.io.IOException
      {
         return com.google.protobuf.i0_2 .e0(PARSER, input);
      }
      @Override public GameStateBuilder j()
      {
         return newBuilder();
      }
      public static GameStateBuilder newBuilder()
      {
         return DEFAULT_INSTANCE.c();
      }
      @Override public GameStateBuilder c()
      {
         return this == DEFAULT_INSTANCE ? new GameStateBuilder(): new GameStateBuilder() .mergeGameState(this);
      }
      @Override protected GameStateBuilder c0(com.google.protobuf.i0_2.c_2 parent)
      {
         GameStateBuilder builder = new GameStateBuilder(parent);
         return builder;
      }
      public static final class GameStateBuilder extends com.google.protobuf.i0_2.b_2<GameStateBuilder>
            implements com.google.protobuf.n1_2
      {
         @Override protected com.google.protobuf.i0_2.g_2 m0()
         {
            return GameStateProto.internalGetFieldAccessorTable().d(GameState.class,  GameStateBuilder.class);
         }
         private GameStateBuilder()
         {
            maybeForceBuilderInitialization();
         }
         private GameStateBuilder(com.google.protobuf.i0_2.c_2 parent)
         {
            super(parent);
            maybeForceBuilderInitialization();
         }
         private void maybeForceBuilderInitialization()
         {
            if (com.google.protobuf.i0_2.r)
            {
               getCalvenexFieldBuilder();
            }
         }
         @Override public com.google.protobuf.q_2.b_2 f()
         {
            return GameStateProto.getDescriptor();
         }
         @Override public GameState a()
         {
            return GameState.getDefaultInstance();
         }
         @Override public GameState build()
         {
            GameState result = g();
            if (!result.isInitialized())
            {
               throw com.google.protobuf.a_2.a_3.a0(result);
            }
            return result;
         }
         @Override public GameState g()
         {
            GameState result = new GameState(this);
            if (bitField0 != 0)
            {
               buildPartial0(result);
            }
            s0();
            return result;
         }
         private void buildPartial0(GameState result)
         {
            int from_bitField0 = bitField0;
            int to_bitField0 = 0;
            if (((from_bitField0 & 0x00000001) != 0))
            {
               result.calvenex = calvenexBuilder == null? calvenex: calvenexBuilder.b();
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
         @Override public final GameStateBuilder Z(
               r2_2 unknownFields)
         {
            return super.Z(unknownFields);
         }
         private int bitField0;
         private Config calvenex;
         private i2_2<Config, ConfigBuilder, Object> calvenexBuilder;
         public Config getCalvenex()
         {
            if (calvenexBuilder == null)
            {
               return calvenex == null? Config.getDefaultInstance(): calvenex ;
            }
            else
            {
               return calvenexBuilder.e();
            }
         }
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
               calvenexBuilder.h(value);
            }
            bitField0 |= 0x00000001;
            t0();
            return this;
         }
         public GameStateBuilder mergeCalvenex(Config value)
         {
            if (calvenexBuilder == null)
            {
               if (((bitField0 & 0x00000001) != 0) && calvenex != null && calvenex != Config.getDefaultInstance())
               {
                  getCalvenexBuilder() .mergeFromConfig(value);
               }
               else
               {
                  calvenex = value;
               }
            }
            else
            {
               calvenexBuilder.f(value);
            }
            bitField0 |= 0x00000001;
            t0();
            return this;
         }
         public ConfigBuilder getCalvenexBuilder()
         {
            bitField0 |= 0x00000001;
            t0();
            return getCalvenexFieldBuilder().d();
         }
         private i2_2<Config, ConfigBuilder, Object> getCalvenexFieldBuilder()
         {
            if (calvenexBuilder == null)
            {
               calvenexBuilder = new i2_2<Config, ConfigBuilder, Object>(getCalvenex(), i0() ,  p0() );
               calvenex = null;
            }
            return calvenexBuilder;
         }
         private boolean winningGame;
         public GameStateBuilder setWinningGame(boolean value)
         {
            winningGame = value;
            bitField0 |= 0x00000002;
            t0();
            return this;
         }
         private boolean dailyChallenge;
         public GameStateBuilder setDailyChallenge(boolean value)
         {
            dailyChallenge = value;
            bitField0 |= 0x00000004;
            t0();
            return this;
         }
         private int year;
         public GameStateBuilder setYear(int value)
         {
            year = value;
            bitField0 |= 0x00000008;
            t0();
            return this;
         }
         private int month;
         public GameStateBuilder setMonth(int value)
         {
            month = value;
            bitField0 |= 0x00000010;
            t0();
            return this;
         }
         private int day;
         public GameStateBuilder setDay(int value)
         {
            day = value;
            bitField0 |= 0x00000020;
            t0();
            return this;
         }
         @Override public final GameStateBuilder h0(
               final r2_2 unknownFields)
         {
            return super.h0(unknownFields);
         }
         @Override public GameStateBuilder D(com.google.protobuf.k_2 input,
               com.google.protobuf.w_2 extensionRegistry) throws java.io.IOException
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
                  int tag = input.H();
                  switch (tag)
                  {
                     case 0:
                        done = true;
                        break;
                     case 10:
                     {
                        input.z(
                              getCalvenexFieldBuilder().d(),
                              extensionRegistry);
                        bitField0 |= 0x00000001;
                        break;
                     }
                     case 16:
                     {
                        winningGame = input.o();
                        bitField0 |= 0x00000002;
                        break;
                     }
                     case 24:
                     {
                        dailyChallenge = input.o();
                        bitField0 |= 0x00000004;
                        break;
                     }
                     case 32:
                     {
                        year = input.w();
                        bitField0 |= 0x00000008;
                        break;
                     }
                     case 40:
                     {
                        month = input.w();
                        bitField0 |= 0x00000010;
                        break;
                     }
                     case 48:
                     {
                        day = input.w();
                        bitField0 |= 0x00000020;
                        break;
                     }
                     default:
                     {
                        if (!super.u0(input, extensionRegistry, tag))
                        {
                           done = true;
                        }
                        break;
                     }
                  }
               }
            }
            catch (com.google.protobuf.n0_2 e)
            {
               throw e.m();
            }
            finally
            {
               t0();
            }
            return this;
         }
         @Override public GameStateBuilder W(
               com.google.protobuf.g1_2 other)
         {
            if (other instanceof GameState)
            {
               return mergeGameState((GameState) other);
            }
            else
            {
               super.W(other);
               return this;
            }
         }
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
            this.Z(other.o() );
            t0();
            return this;
         }
         @Override public final boolean isInitialized()
         {
            return true;
         }
         @Override public GameStateBuilder b(
               com.google.protobuf.q_2.g_2 field,
               Object value)
         {
            return super.b(field, value);
         }
         @Override public GameStateBuilder i(
               com.google.protobuf.q_2.g_2 field,
               Object value)
         {
            return super.i(field, value);
         }
      }

      @Override protected Object d0(com.google.protobuf.i0_2.h_2 unused)
      {
         return new GameState();
      }
      @Override public x1_2<GameState> u()
      {
         return PARSER;
      }
      @Override public GameState a()
      {
         return DEFAULT_INSTANCE;
      }
      @Deprecated
      public static final x1_2<GameState> PARSER =
            new com.google.protobuf.c_2<GameState>() {
               @Override public GameState d(
                     com.google.protobuf.k_2 input,
                     com.google.protobuf.w_2 extensionRegistry)
                     throws com.google.protobuf.n0_2
               {
                  GameStateBuilder builder = newBuilder();
                  try
                  {
                     builder.D(input, extensionRegistry);
                  }
                  catch (com.google.protobuf.n0_2 e)
                  {
                     throw e.j( builder.g());
                  }
                  catch (p2_2 e)
                  {
                     throw e.a().j( builder.g());
                  }
                  catch (java.io.IOException e)
                  {
                     throw new com.google.protobuf.n0_2(e).j( builder.g());
                  }
                  return builder.g();
               }
            }
      ;
      private static final GameState DEFAULT_INSTANCE;
      static
      {
         DEFAULT_INSTANCE = new GameState();
      }
      private GameState()
      {
         winningGame = false;
         dailyChallenge = false;
         year = 0;
         month = 0;
         day = 0;
      }
      private GameState(com.google.protobuf.i0_2.b_2<?> builder)
      {
         super(builder);
      }
   }
// public static final class GameState extends com.google.protobuf.i0_2 implements com.google.protobuf.n1_2
}
