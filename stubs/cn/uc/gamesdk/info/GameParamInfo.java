package cn.uc.gamesdk.info;

/** Stand-in for the UC game SDK's game parameters: the game id and the feature switches. */
public class GameParamInfo {
	private int gameId;
	private FeatureSwitch featureSwitch;

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public int getGameId() {
		return gameId;
	}

	public void setFeatureSwitch(FeatureSwitch featureSwitch) {
		this.featureSwitch = featureSwitch;
	}
}
