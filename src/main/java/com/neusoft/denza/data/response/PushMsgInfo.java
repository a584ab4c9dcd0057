/*
 * Holds a push message as String fields, each with a getter and setter that store and return the
 * value as given, with null meaning unset. Nothing is parsed, checked or converted, so callers
 * compare these strings themselves. The inner class DFD repeats a subset of the fields under Gson
 * @SerializedName annotations and keeps its own values apart from the outer ones.
 */
package com.neusoft.denza.data.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable with no declared serialVersionUID, so the runtime derives one from the
 * class layout; adding, removing or renaming a field makes earlier serialized forms fail to load.
 */
public class PushMsgInfo implements Serializable{

    private String vehicle;

    private String door;

    private String windows;

    private String trunk;

    private String hoodgate;

    /**
     * acTime is reached by two accessor pairs, getAcTime/setAcTime and getAcTimed/setAcTimed;
     * writing through either changes what both getters return.
     */
    private String acTime;

    private String ac;

    private String heating1;

    private String heating2;

    private String heating1Time;

    private String heating2Time;

    private String temperature;

    private String level2;

    private String level1;

    private String timed;

    private String remoteControlInterrupted;

    private String controltype;

    private String isopen;

    /**
     * seat, seat1 and seat2 are independent fields; no accessor derives seat from the numbered
     * ones or the reverse.
     */
    private String seat;

    private String seat1;

    private String seat2;

    private String result;

    private String type;

    private String content;

    /**
     * titile and title are separate fields: a key spelled one way fills only that field, so a
     * reader calling getTitle sees null when only titile was supplied.
     */
    private String titile;

    private String title;

    private String eventId;

    private String execute;

    /**
     * contentEn is kept apart from content; no accessor falls back from one to the other when one
     * is null.
     */
    private String contentEn;

    private String confirmExecute;

    private String body;

  /**
   * No accessor trims or treats an empty string as unset, so "" and null stay distinct to callers.
   */
  public String getVehicle() {return vehicle;}

  public void setVehicle(String vehicle) {this.vehicle = vehicle;}

  public String getDoor() {return door;}

  public void setDoor(String door) {this.door = door;}

  public String getWindows() {return windows;}

  public void setWindows(String windows) {this.windows = windows;}

  public String getTrunk() {return trunk;}

  public void setTrunk(String trunk) {this.trunk = trunk;}

  public String getHoodgate() {return hoodgate;}

  public void setHoodgate(String hoodgate) {this.hoodgate = hoodgate;}

  public String getAcTime() {return acTime;}

  public void setAcTime(String acTime) {this.acTime = acTime;}

  public String getAc() {return ac;}

  public void setAc(String ac) {this.ac = ac;}

  public String getHeating1() {return heating1;}

  public void setHeating1(String heating1) {this.heating1 = heating1;}

  public String getHeating2() {return heating2;}

  public void setHeating2(String heating2) {this.heating2 = heating2;}

  public String getRemoteControlInterrupted() {return remoteControlInterrupted;}

  public void setRemoteControlInterrupted(String remoteControlInterrupted) {this.remoteControlInterrupted =
      remoteControlInterrupted;}

  public String getTemperature() {return temperature;}

  public void setTemperature(String temperature) {this.temperature = temperature;}

  public String getLevel1() {return level1;}

  public void setLevel1(String level1) {this.level1 = level1;}

  public String getLevel2() {return level2;}

  public void setLevel2(String level2) {this.level2 = level2;}

  public String getResult() {return result;}

  public void setResult(String result) {this.result = result;}

  public String getType() {return type;}

  public void setType(String type) {this.type = type;}

  public String getContent() {return content;}

  public void setContent(String content) {this.content = content;}

  public String getTitile() {return titile;}

  public void setTitile(String titile) {this.titile = titile;}

  public String getTitle() {return title;}

  public void setTitle(String title) {this.title = title;}

  public String getTimed() {return timed;}

  public void setTimed(String timed) {this.timed = timed;}

  public String getAcTimed() {return acTime;}

  /**
   * Writes the same acTime field as setAcTime: setAcTimed("5") followed by getAcTime() returns
   * "5".
   */
  public void setAcTimed(String acTime) {this.acTime = acTime;}

  public String getControltype() {return controltype;}

  public void setControltype(String controltype) {this.controltype = controltype;}

  public String getIsopen() {return isopen;}

  public void setIsopen(String isopen) {this.isopen = isopen;}

  public String getSeat() {
    return seat;
  }

  public void setSeat(String seat) {
    this.seat = seat;
  }

  public String getSeat1() {
    return seat1;
  }

  public void setSeat1(String seat1) {
    this.seat1 = seat1;
  }

  public String getSeat2() {
    return seat2;
  }

  public void setSeat2(String seat2) {
    this.seat2 = seat2;
  }

  public String getHeating1Time() {
    return heating1Time;
  }

  public void setHeating1Time(String heating1Time) {
    this.heating1Time = heating1Time;
  }

  public String getHeating2Time() {
    return heating2Time;
  }

  public void setHeating2Time(String heating2Time) {
    this.heating2Time = heating2Time;
  }

  public String getEventId() {
    return eventId;
  }

  public void setEventId(String eventId) {
    this.eventId = eventId;
  }

  public String getExecute() {
    return execute;
  }

  public void setExecute(String execute) {
    this.execute = execute;
  }

  public String getConfirmExecute() {
    return confirmExecute;
  }

  public void setConfirmExecute(String confirmExecute) {
    this.confirmExecute = confirmExecute;
  }

  public String getContentEn() {
    return contentEn;
  }

  public void setContentEn(String contentEn) {
    this.contentEn = contentEn;
  }

  public String getBody() {
    return body;
  }

  public void setBody(String body) {
    this.body = body;
  }

  /**
   * Non-static inner class, so creating one in code needs an enclosing PushMsgInfo, as in
   * outer.new DFD(); it neither reads nor writes that instance's fields. The outer class has no
   * field of type DFD, so serializing a PushMsgInfo never includes a DFD.
   */
  public class DFD{
    @SerializedName("vehicle")
      private String vehicle;

    @SerializedName("door")
      private String door;

    @SerializedName("windows")
      private String windows;

    @SerializedName("trunk")
      private String trunk;

    @SerializedName("hoodgate")
      private String hoodgate;

    @SerializedName("acTime")
      private String acTime;

    @SerializedName("ac")
      private String ac;

    @SerializedName("heating1")
      private String heating1;

    @SerializedName("heating2")
      private String heating2;

    @SerializedName("heating1Time")
      private String heating1Time;

    @SerializedName("heating2Time")
      private String heating2Time;

    @SerializedName("level2")
      private String level2;

    @SerializedName("level1")
      private String level1;

    @SerializedName("type")
      private String type;

    @SerializedName("title")
      private String title;

    /**
     * DFD has no field for keys such as temperature, timed, result, content, titile or eventId;
     * Gson by default skips unknown keys, so those values are dropped when a DFD is parsed.
     */
    @SerializedName("body")
      private String body;

    public String getBody() {
      return body;
    }

    public void setBody(String body) {
      this.body = body;
    }

    public String getVehicle() {
      return vehicle;
    }

    public void setVehicle(String vehicle) {
      this.vehicle = vehicle;
    }

    public String getDoor() {
      return door;
    }

    public void setDoor(String door) {
      this.door = door;
    }

    public String getWindows() {
      return windows;
    }

    public void setWindows(String windows) {
      this.windows = windows;
    }

    public String getTrunk() {
      return trunk;
    }

    public void setTrunk(String trunk) {
      this.trunk = trunk;
    }

    public String getHoodgate() {
      return hoodgate;
    }

    public void setHoodgate(String hoodgate) {
      this.hoodgate = hoodgate;
    }

    public String getAcTime() {
      return acTime;
    }

    public void setAcTime(String acTime) {
      this.acTime = acTime;
    }

    public String getAc() {
      return ac;
    }

    public void setAc(String ac) {
      this.ac = ac;
    }

    public String getHeating1() {
      return heating1;
    }

    public void setHeating1(String heating1) {
      this.heating1 = heating1;
    }

    public String getHeating2() {
      return heating2;
    }

    public void setHeating2(String heating2) {
      this.heating2 = heating2;
    }

    public String getHeating1Time() {
      return heating1Time;
    }

    public void setHeating1Time(String heating1Time) {
      this.heating1Time = heating1Time;
    }

    public String getHeating2Time() {
      return heating2Time;
    }

    public void setHeating2Time(String heating2Time) {
      this.heating2Time = heating2Time;
    }

    public String getLevel2() {
      return level2;
    }

    public void setLevel2(String level2) {
      this.level2 = level2;
    }

    public String getLevel1() {
      return level1;
    }

    public void setLevel1(String level1) {
      this.level1 = level1;
    }

    public String getType() {
      return type;
    }

    public void setType(String type) {
      this.type = type;
    }

    public String getTitle() {
      return title;
    }

    public void setTitle(String title) {
      this.title = title;
    }
  }
}
