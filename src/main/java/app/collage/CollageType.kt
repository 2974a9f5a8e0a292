/*
 * The collage layouts. createSchema's when is an expression with a branch for every constant, so a
 * new constant needs a branch there before the code compiles.
 */
package app.collage

/**
 * The collage grids. grid_CxR has C columns and R rows; rows_ and columns_ list the cells of each
 * row or column; the billboard ones add a caption cell.
 */
enum class CollageType {
    single, grid_1x2, grid_1x3, grid_1x4, grid_2x1, grid_2x2, grid_2x3, grid_2x4, rows_1_2, rows_2_1,
    rows_2_2, rows_2_2_2, columns_1_2, columns_2_1, columns_2_3, columns_3_2, billboard_single,
    billboard_grid_1x2, billboard_grid_2x1, billboard_grid_2x2, billboard_tower_2, billboard_tower_3,
    billboard_tower_4, billboard_tower_5,
}
