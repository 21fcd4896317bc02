package com.bralaza.sdk.gamedata;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Profile of the player account that events are tagged with. Each account's fields persist in
 * their own preferences file, keyed by account id.
 */
public final class GTAccount
  implements Cloneable
{
  /**
   * The account that the static event APIs attach to events. setAccount replaces it when a
   * different id is set.
   */
  static GTAccount currentAccount;
  private int accountType = 0;
  private String accountId = "";
  private String accountName = "";
  private int level = 0;
  private int gender = 0;
  private int age = 0;
  private String gameServer = "";
  /**
   * Accumulated play time in milliseconds, stored under "game_duration". Updates go through
   * compareAndSet on this AtomicLong.
   */
  private AtomicLong gameDuration = new AtomicLong();
  /**
   * Wall-clock millis when the current session segment began. getTime measures elapsed time from
   * here.
   */
  private long sessionStartTime = 0L;

  private static final SharedPreferences getPreferences(Context paramContext, String paramString)
  {
    // One file per account id, so id "42" maps to "hz_gt_a_42". Mode 0 is private.
    return paramContext.getSharedPreferences("hz_gt_a_" + paramString, 0);
  }

  /**
   * Writes profile fields only. Game server, play time and the mission and level-up marks are not
   * written here.
   */
  private static void saveToPreferences(Context paramContext, GTAccount paramGTAccount)
  {
    String str1 = paramGTAccount.accountId;
    String str2 = paramGTAccount.gameServer;
    SharedPreferences localSharedPreferences = getPreferences(paramContext, str1);
    if (localSharedPreferences != null)
    {
      SharedPreferences.Editor localEditor = localSharedPreferences.edit();
      localEditor.putString("accountId", paramGTAccount.accountId);
      localEditor.putInt("accountType", paramGTAccount.accountType);
      localEditor.putString("accountName", paramGTAccount.accountName);
      localEditor.putInt("level", paramGTAccount.level);
      localEditor.putInt("age", paramGTAccount.age);
      localEditor.putInt("gender", paramGTAccount.gender);
      localEditor.commit();
    }
  }

  static final GTAccount loadCurrent(Context paramContext)
  {
    String str = TrackerStorage.getAccountId();
    return loadFromPreferences(paramContext, str, TrackerStorage.getGameServer(str));
  }

  /**
   * Builds a fresh instance. Id and server come from the arguments; the other fields come from
   * preferences, with zero or empty defaults for keys never written.
   */
  private static GTAccount loadFromPreferences(Context paramContext, String paramString1, String paramString2)
  {
    SharedPreferences localSharedPreferences = getPreferences(paramContext, paramString1);
    GTAccount localGTAccount = new GTAccount();
    localGTAccount.accountId = paramString1;
    localGTAccount.gameServer = paramString2;
    if (localSharedPreferences != null)
    {
      localGTAccount.accountType = localSharedPreferences.getInt("accountType", 0);
      localGTAccount.accountName = localSharedPreferences.getString("accountName", "");
      localGTAccount.level = localSharedPreferences.getInt("level", 0);
      localGTAccount.age = localSharedPreferences.getInt("age", 0);
      localGTAccount.gender = localSharedPreferences.getInt("gender", 0);
      long l1 = localSharedPreferences.getLong("game_duration", 0L);
      long l2;
      do
      {
        l2 = localGTAccount.gameDuration.get();
      }
      while (!localGTAccount.gameDuration.compareAndSet(l2, l1));
      // Starting the session at load makes getTime count play from now.
      localGTAccount.sessionStartTime = System.currentTimeMillis();
    }
    return localGTAccount;
  }

  // Stored play time plus the time elapsed since the current session started
  private long getTime()
  {
    // For example, 60000 stored and a session begun 10000 ms ago gives 70000.
    return this.gameDuration.get() + System.currentTimeMillis() - this.sessionStartTime;
  }

  /**
   * Returns null and changes nothing when the agent is not initialized or the id is null or empty.
   * Returns the current instance when the id is unchanged or the current account has no id yet.
   */
  public static GTAccount setAccount(String paramString)
  {
    GTAccount localGTAccount = null;
    if (!GTAgent.isInitialized())
    {
      if (GTAgent.logEnabled)
        Log.d("GTLog", "GTAccount.setAccount() # GTAgent not init");
    }
    else if (!TextUtils.isEmpty(paramString))
    {
      if (GTAgent.logEnabled)
        Log.d("GTLog", "GTAccount.setAccount() # accountId:" + paramString);
      // currentAccount is dereferenced without a null check, so it must already be set when this
      // runs.
      if (TextUtils.isEmpty(currentAccount.accountId))
      {
        // An account without an id adopts the new one and keeps its accumulated fields.
        currentAccount.accountId = paramString;
        localGTAccount = currentAccount;
      }
      else
      {
        if (paramString.equals(currentAccount.accountId))
        {
          localGTAccount = currentAccount;
        }
        else
        {
          MessageDispatcher.DispatchHandler localDispatchHandler = MessageDispatcher.getPushHandler();
          Context localContext = MessageDispatcher.getContext();
          String str = TrackerStorage.getGameServer(paramString);
          localGTAccount = loadFromPreferences(localContext, paramString, str);
          // Flushes the outgoing account's play time before it is replaced, so its open session
          // segment is kept.
          currentAccount.setGameDuration();
          AccountSwitch localAccountSwitch = new AccountSwitch();
          localAccountSwitch.previousAccount = currentAccount;
          localAccountSwitch.newAccount = localGTAccount;
          // Swapped before dispatch so events built after this call carry the new account. The
          // message still holds both accounts.
          currentAccount = localGTAccount;
          localDispatchHandler.send(Message.obtain(localDispatchHandler, 54, localAccountSwitch));
        }
      }
      // Runs on every accepted id, including an unchanged one. The saved id is what loadCurrent
      // restores.
      saveToPreferences(MessageDispatcher.getContext(), localGTAccount);
      TrackerStorage.saveAccountId(paramString);
    }
    return localGTAccount;
  }

  /**
   * Persists the profile and queues a profile event for the current session. Shared by the profile
   * setters.
   */
  private final void saveAndSend()
  {
    Context localContext = MessageDispatcher.getContext();
    saveToPreferences(localContext, this);
    MessageDispatcher.DispatchHandler localDispatchHandler = MessageDispatcher.getPushHandler();
    localDispatchHandler.send(Message.obtain(localDispatchHandler, 51, new PlayerProfileEvent(TrackerStorage.currentSessionId, this)));
  }

  @Override
  public final Object clone()
  {
    // Falls back to this if cloning throws. The copy is shallow and shares the gameDuration
    // counter with the original.
    Object localObject = this;
    try
    {
      localObject = super.clone();
    }
    catch (CloneNotSupportedException localCloneNotSupportedException)
    {
      System.out.println("Cloning not allowed.");
    }
    return localObject;
  }

  public final String getAccountId()
  {
    return this.accountId;
  }

  public final String getAccountName()
  {
    return this.accountName;
  }

  public final int getAccountType()
  {
    return this.accountType;
  }

  public final int getAge()
  {
    return this.age;
  }

  public final String getGameServer()
  {
    return this.gameServer;
  }

  public final int getGender()
  {
    return this.gender;
  }

  public final int getLevel()
  {
    return this.level;
  }

  /**
   * Stores the current total play time under a per-mission key so getMissionDuration can subtract
   * it. Does nothing without a dispatcher context.
   */
  final void recordMissionStart(String paramString)
  {
    Context localContext = MessageDispatcher.getContext();
    if (localContext != null)
    {
      long l = getTime();
      String str = this.accountId;
      String str2 = this.gameServer;
      SharedPreferences.Editor localEditor = getPreferences(localContext, str).edit();
      localEditor.putLong("mission_duration_" + paramString, l);
      localEditor.commit();
    }
  }

  /**
   * Play time since recordMissionStart, e.g. start 120000 and now 180000 gives 60000. A mission
   * never started reads a start of 0, so the whole play time is returned. Returns 0 without a
   * context.
   */
  final long getMissionDuration(String paramString)
  {
    long l1 = 0L;
    Context localContext = MessageDispatcher.getContext();
    if (localContext != null)
    {
      long l2 = getTime();
      String str = this.accountId;
      String str2 = this.gameServer;
      l1 = l2 - getPreferences(localContext, str).getLong("mission_duration_" + paramString, 0L);
    }
    return l1;
  }

  public final void setAccountName(String paramString)
  {
    this.accountName = paramString;
    if (GTAgent.logEnabled)
      Log.d("GTLog", "GTAccount.setAccountName() # accountName:" + paramString);
    saveAndSend();
  }

  public final void setAccountType(int paramInt)
  {
    this.accountType = paramInt;
    if (GTAgent.logEnabled)
      Log.d("GTLog", "GTAccount.setAccountType() # accountType:" + paramInt);
    saveAndSend();
  }

  /**
   * Only a changed age is saved and reported. Name, type and gender are sent on every call.
   */
  public final void setAge(int paramInt)
  {
    if (this.age != paramInt)
    {
      this.age = paramInt;
      if (GTAgent.logEnabled)
        Log.d("GTLog", "GTAccount.setAge() # age:" + paramInt);
      saveAndSend();
    }
  }

  /**
   * Folds the elapsed session into the stored total, persists it, and restarts the session so the
   * same time is not counted twice.
   */
  public final void setGameDuration()
  {
    Context localContext = MessageDispatcher.getContext();
    if (localContext != null)
    {
      long l1;
      long l2;
      // getTime reads gameDuration itself, so it is recomputed on every retry.
      do
      {
        l1 = this.gameDuration.get();
        l2 = getTime();
      }
      while (!this.gameDuration.compareAndSet(l1, l2));
      String str = this.accountId;
      String str2 = this.gameServer;
      SharedPreferences.Editor localEditor = getPreferences(localContext, str).edit();
      localEditor.putLong("game_duration", this.gameDuration.get());
      localEditor.commit();
      // Must follow the fold above. Resetting first would drop the elapsed segment.
      this.sessionStartTime = System.currentTimeMillis();
    }
  }

  /**
   * Ignores a null, empty or unchanged server. A new server is saved per account id in
   * TrackerStorage as well as in the profile.
   */
  public final void setGameServer(String paramString)
  {
    if ((!TextUtils.isEmpty(paramString)) && (!paramString.equals(this.gameServer)))
    {
      this.gameServer = paramString;
      if (GTAgent.logEnabled)
        Log.d("GTLog", "GTAccount.setGameServer() # gameServer:" + paramString);
      TrackerStorage.saveGameServer(this.accountId, this.gameServer);
      saveToPreferences(MessageDispatcher.getContext(), this);
      MessageDispatcher.DispatchHandler localDispatchHandler = MessageDispatcher.getPushHandler();
      // A copy is sent so later setter calls on this instance do not change the queued message's
      // fields.
      localDispatchHandler.send(Message.obtain(localDispatchHandler, 52, (GTAccount)clone()));
    }
  }

  public final void setGender(int paramInt)
  {
    this.gender = paramInt;
    if (GTAgent.logEnabled)
      Log.d("GTLog", "GTAccount.setGender() # gender:" + paramInt);
    saveAndSend();
  }

  /**
   * Only a real change is reported, with the previous level and the play time since the last
   * level-up. For example, a mark of 300000 and now 420000 gives 120000. The first change measures
   * from 0.
   */
  public final void setLevel(int paramInt)
  {
    long l = 0L;
    if (this.level != paramInt)
    {
      if (GTAgent.logEnabled)
        Log.d("GTLog", "GTAccount.setLevel() # level:" + paramInt);
      int i = this.level;
      this.level = paramInt;
      Context localContext = MessageDispatcher.getContext();
      if (localContext != null)
      {
        long k = getTime();
        String str = this.accountId;
        String str2 = this.gameServer;
        SharedPreferences localSharedPreferences = getPreferences(localContext, str);
        long m = localSharedPreferences.getLong("levelup_duration", 0L);
        SharedPreferences.Editor localEditor = localSharedPreferences.edit();
        localEditor.putLong("levelup_duration", k);
        localEditor.commit();
        // Stays 0 when there is no context.
        l = k - m;
      }
      saveToPreferences(MessageDispatcher.getContext(), this);
      MessageDispatcher.DispatchHandler localDispatchHandler = MessageDispatcher.getPushHandler();
      localDispatchHandler.send(Message.obtain(localDispatchHandler, 53, new LevelCompleteEvent(TrackerStorage.currentSessionId, this, GTMission.currentMissionId, i, l)));
    }
  }

  /**
   * Values accepted by setAccountType.
   */
  public final class GTAccountType
  {
    public static final int GT_Anonymous = 0;
    public static final int GT_ND91 = 5;
    public static final int GT_QQ = 3;
    public static final int GT_QQWeibo = 4;
    public static final int GT_Registered = 1;
    public static final int GT_SinaWeibo = 2;
    public static final int GT_Type1 = 6;
    public static final int GT_Type10 = 15;
    public static final int GT_Type2 = 7;
    public static final int GT_Type3 = 8;
    public static final int GT_Type4 = 9;
    public static final int GT_Type5 = 10;
    public static final int GT_Type6 = 11;
    public static final int GT_Type7 = 12;
    public static final int GT_Type8 = 13;
    public static final int GT_Type9 = 14;

    public GTAccountType()
    {
    }
  }

  /**
   * Values accepted by setGender.
   */
  public final class GTGender
  {
    public static final int GT_FEMALE = 2;
    public static final int GT_MALE = 1;
    public static final int GT_UNKNOWN = 0;

    public GTGender()
    {
    }
  }

  /**
   * Payload of the account-switch message, carrying both the outgoing and the incoming account.
   */
  static final class AccountSwitch
  {
    public GTAccount previousAccount;
    public GTAccount newAccount;

    AccountSwitch()
    {
    }
  }
}
