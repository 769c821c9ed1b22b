package hms.model.basin.sediment;

/**
 * The kind of flow a 2D surface routes: clear water, or water that carries sediment eroded from
 * the cells (RHEM rangeland erosion).
 */
public enum RheologyType {
    CLEAR_WATER,
    TWO_D_RHEM
}
