package kz.selrerex;

//TODO: очень важно создать класс по аналогу движка
	//TODO: переключение режим Engine и Editor
	
public class ChessEngine extends Thread{
	
	/**
	 * The activity argument is not stored.
	 */
	public ChessEngine(MainActivity act){
		
	}
	
}
